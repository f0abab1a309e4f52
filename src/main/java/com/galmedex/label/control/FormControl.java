/*
 * Draws a table of row by column equal cells inside contentRect, with an optional border and grid
 * lines and centred text in each cell. Cell text lives in one row-major list whose size must
 * always equal row*column. The constructor, resizeCells, setRow, setColumn and load each rebuild
 * that list to keep this true. A double-click maps the touch point to a cell, opens the input
 * popup and writes the answer back into that cell. save and load round-trip row, column, the line
 * flag and the cell list as JSON.
 */
package com.galmedex.label.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.galmedex.label.R;
import com.galmedex.label.fragment.AttributeFormFragment;
import com.galmedex.label.fragment.BaseFragment;
import com.galmedex.label.labelView.LabelView;
import com.galmedex.label.manaegr.PopupWindowManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格：row 行 column 列等分控件，边框和格线粗 LINE_DOT 个打印点，可隐藏格线；
 * 双击某一格输入该格的文字。
 */
public class FormControl extends BaseControl {
    /**
     * Border and grid line thickness and the largest text size, in printer dots; dotToPx converts
     * them when drawing. MAX_COUNT caps rows and columns at 20.
     */
    private static final int LINE_DOT = 2;
    private static final int TEXT_DOT = 24;
    private static final int MAX_COUNT = 20;

    protected int row;
    protected int column;
    protected boolean isHiddenLines = false;
    /**
     * 每格的文字，按行排列，共 row*column 个
     */
    protected List<String> cells = new ArrayList<>();
    private Paint linePaint;
    private Paint textPaint;
    private RowChangeLister rowChangeLister;
    private ColumnChangeLister columnChangeLister;

    public interface RowChangeLister {
        void chang(int row);
    }

    public interface ColumnChangeLister {
        void chang(int column);
    }

    public FormControl(LabelView labelView, Context context) {
        this(labelView, context, context.getString(R.string.table1), 3, 3, 30, 15);
    }

    protected FormControl(LabelView labelView, Context context, String name, int row, int column, float w, float h) {
        super(labelView, context, name, w, h);
        this.row = row;
        this.column = column;
        resizeCells(row, column);
        linePaint = new Paint();
        linePaint.setColor(Color.BLACK);
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected BaseFragment createFragment() {
        return new AttributeFormFragment();
    }

    /**
     * 行列数变了，已有的文字留在原来的格子里
     */
    private void resizeCells(int newRow, int newColumn) {
        // Copies each old cell to the same (row, column) position in a new row-major list, reading
        // the old list with the current column field, so callers must run this before assigning a
        // new column. Cells outside the old grid start empty and cells outside the new grid are
        // dropped. Example: 2x2 [a,b,c,d] to 2x3 gives [a,b,'',c,d,'']; going back to 2x2 reads
        // indices 0,1,3,4 and gives [a,b,c,d] again.
        List<String> old = cells;
        // In the constructor the list is still empty, so every index is out of range and every
        // cell becomes an empty string.
        int oldColumn = old.isEmpty() ? newColumn : column;
        List<String> list = new ArrayList<>(newRow * newColumn);
        for (int r = 0; r < newRow; r++) {
            for (int c = 0; c < newColumn; c++) {
                int index = r * oldColumn + c;
                list.add(c < oldColumn && index < old.size() ? old.get(index) : "");
            }
        }
        cells = list;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Cells split the content rectangle evenly. For example, 300 px wide with 3 columns gives
        // 100 px cells, and the inner line for boundary c sits at left + c*cellW.
        float cellW = contentRect.width() / column;
        float cellH = contentRect.height() / row;
        if (!isHiddenLines) {
            // Stroke width is recomputed from LINE_DOT on each draw. The rectangle is the outer
            // border, so the loops draw only the inner boundaries 1..count-1.
            linePaint.setStrokeWidth(dotToPx(LINE_DOT));
            canvas.drawRect(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom, linePaint);
            for (int c = 1; c < column; c++) {
                float x = contentRect.left + c * cellW;
                canvas.drawLine(x, contentRect.top, x, contentRect.bottom, linePaint);
            }
            for (int r = 1; r < row; r++) {
                float y = contentRect.top + r * cellH;
                canvas.drawLine(contentRect.left, y, contentRect.right, y, linePaint);
            }
        }
        // Text is TEXT_DOT dots high but never more than 80% of a cell's height, so short cells
        // get smaller text. All cells share one size.
        float size = Math.min(dotToPx(TEXT_DOT), cellH * 0.8f);
        textPaint.setTextSize(size);
        for (int r = 0; r < row; r++) {
            for (int c = 0; c < column; c++) {
                String text = cells.get(r * column + c);
                if (text.length() == 0) continue;
                // x is the cell centre, matching the centre-aligned Paint. The baseline is pushed
                // 0.35 of the text size below the cell's middle so the glyphs sit roughly centred
                // vertically.
                float x = contentRect.left + (c + 0.5f) * cellW;
                float y = contentRect.top + (r + 0.5f) * cellH + size * 0.35f;
                canvas.drawText(text, x, y, textPaint);
            }
        }
    }

    @Override
    public boolean isHasChangContentPermissions() {
        return true;
    }

    /**
     * 双击的格子输入文字
     */
    @Override
    public void doubleClick(MotionEvent e) {
        // The touch offset is divided by the cell size and truncated to find the column and row. A
        // touch outside the grid gives an out-of-range index, and the method returns without a
        // popup.
        int c = (int) ((e.getX() - contentRect.left) / (contentRect.width() / column));
        int r = (int) ((e.getY() - contentRect.top) / (contentRect.height() / row));
        if (c < 0 || c >= column || r < 0 || r >= row) return;
        // Captured as final for the callback, which stores the entered text in that cell and
        // repaints.
        final int index = r * column + c;
        PopupWindowManager popupWindowManager = showInputPopup(cells.get(index));
        popupWindowManager.setJudge(false);
        popupWindowManager.setPopCallback(new PopupWindowManager.PopCallback() {
            @Override
            public void callBack(String text) {
                cells.set(index, text);
                labelView.invalidate();
            }
        });
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public void addRow() {
        setRow(row + 1);
    }

    public void lessRow() {
        setRow(row - 1);
    }

    public void addColumn() {
        setColumn(column + 1);
    }

    public void lessColumn() {
        setColumn(column - 1);
    }

    private void setRow(int row) {
        // Counts outside 1..MAX_COUNT are ignored silently, with no listener call and no repaint.
        if (row < 1 || row > MAX_COUNT) return;
        resizeCells(row, column);
        this.row = row;
        if (rowChangeLister != null) rowChangeLister.chang(row);
        labelView.invalidate();
    }

    private void setColumn(int column) {
        if (column < 1 || column > MAX_COUNT) return;
        // resizeCells must still see the old column value to read the old list, so the field is
        // assigned only afterwards. Swapping these lines would move cell text to the wrong cells.
        resizeCells(row, column);
        this.column = column;
        if (columnChangeLister != null) columnChangeLister.chang(column);
        labelView.invalidate();
    }

    public boolean isHiddenLines() {
        return isHiddenLines;
    }

    public void setHiddenLines(boolean hiddenLines) {
        isHiddenLines = hiddenLines;
        labelView.invalidate();
    }

    public void setRowChangeLister(RowChangeLister rowChangeLister) {
        this.rowChangeLister = rowChangeLister;
    }

    public void setColumnChangeLister(ColumnChangeLister columnChangeLister) {
        this.columnChangeLister = columnChangeLister;
    }

    @Override
    public JSONObject save() throws JSONException {
        // Cells are written as a flat row-major array, so a reader needs row and column to rebuild
        // the grid.
        JSONObject json = super.save();
        json.put("row", row);
        json.put("column", column);
        json.put("isHiddenLines", isHiddenLines);
        JSONArray array = new JSONArray();
        for (String cell : cells) array.put(cell);
        json.put("cells", array);
        return json;
    }

    @Override
    public void load(JSONObject json, float proportion) throws JSONException {
        // row and column are read first because the cell list is sized from them, and a missing
        // key keeps the current value. A missing or short array is padded with empty strings and
        // extra entries are ignored, so cells stays at row*column. The base fields are loaded
        // last.
        row = json.optInt("row", row);
        column = json.optInt("column", column);
        isHiddenLines = json.optBoolean("isHiddenLines", false);
        List<String> list = new ArrayList<>(row * column);
        JSONArray array = json.optJSONArray("cells");
        for (int i = 0; i < row * column; i++) {
            list.add(array != null && i < array.length() ? array.getString(i) : "");
        }
        cells = list;
        super.load(json, proportion);
    }
}
