/*
 * Feeds a ScrollPickerView and is made only through ScrollPickerAdapterBuilder. It pads the data
 * with selectedItemOffset blank rows before and visibleItemNumber - selectedItemOffset - 1 blank
 * rows after, so every entry can scroll into the selected row. Each row's height is the picker's
 * height divided by visibleItemNumber. The view reads the offset, row count, line color and
 * listener back through the getters.
 */
package com.galmedex.myxprint.view.scrollpicker.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The rows of a ScrollPickerView: blank rows before and after the data, so that the first and the
 * last entry can reach the selected row. Each row's tag is its position.
 */
public class ScrollPickerAdapter<T> extends RecyclerView.Adapter<ScrollPickerAdapter.ViewHolder> {

    /**
     * The listener gets the row's view; its tag is the position as a string, and the data index is
     * that position minus selectedItemOffset.
     */
    public interface OnScrollListener {
        /**
         * The row that stands in the selected place.
         */
        void onScrolled(View view);
    }

    /**
     * What setItemViewProvider takes; a row is always a centred text.
     */
    public interface ItemViewProvider {
    }

    private final Context context;
    private List<T> dataList;
    private int selectedItemOffset;
    private int visibleItemNumber;
    private String divideLineColor;
    private OnScrollListener onScrollListener;

    /**
     * Kept private so adapters come only from the builder.
     */
    private ScrollPickerAdapter(Context context) {
        this.context = context;
    }

    public int getSelectedItemOffset() {
        return selectedItemOffset;
    }

    public int getVisibleItemNumber() {
        return visibleItemNumber;
    }

    public String getDivideLineColor() {
        return divideLineColor;
    }

    public OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18);
        // The parent must already be measured, and visibleItemNumber must not be 0. Row height
        // uses integer division, e.g. 500 / 5 = 100.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                parent.getMeasuredHeight() / visibleItemNumber));
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Example: offset 2 with data [a,b,c] leaves positions 0 and 1 blank, shows a to c at 2 to
        // 4, and leaves the rest blank.
        int index = position - selectedItemOffset;
        boolean isData = index >= 0 && index < dataList.size();
        ((TextView) holder.itemView).setText(isData ? String.valueOf(dataList.get(index)) : "");
        // Stored as a String, so anyone reading the tag must parse it back to an int.
        holder.itemView.setTag(String.valueOf(position));
    }

    @Override
    public int getItemCount() {
        // Example: 3 entries with 5 visible rows give 7 rows; with offset 2 that means 2 blank
        // above and 2 below, so both ends can reach the middle row.
        return dataList.size() + visibleItemNumber - 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ScrollPickerAdapterBuilder<T> {

        private final ScrollPickerAdapter<T> adapter;

        public ScrollPickerAdapterBuilder(Context context) {
            adapter = new ScrollPickerAdapter<>(context);
        }

        public ScrollPickerAdapterBuilder<T> setDataList(List<T> dataList) {
            // Keeps the list by reference and does not copy it; a null list fails in getItemCount.
            adapter.dataList = dataList;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> selectedItemOffset(int offset) {
            // Sets the visible row, counted from 0 at the top, that is the selected place; the
            // padding works for 0 to visibleItemNumber - 1.
            adapter.selectedItemOffset = offset;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> visibleItemNumber(int number) {
            adapter.visibleItemNumber = number;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setDivideLineColor(String color) {
            // Takes a string that the view passes to Color.parseColor, such as "#cccccc"; null
            // means no lines are drawn.
            adapter.divideLineColor = color;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setItemViewProvider(ItemViewProvider provider) {
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setOnScrolledListener(OnScrollListener listener) {
            adapter.onScrollListener = listener;
            return this;
        }

        public ScrollPickerAdapter<T> build() {
            return adapter;
        }
    }
}
