/*
 * Draws movable stickers over a FrameLayout's children and lets one finger drag them. addSticker
 * places each new sticker in the centre, scales it down if it is wider or taller than half the
 * view width, and selects it. Stickers added before layout wait in pendingStickers until
 * onSizeChanged. dispatchDraw paints the children, then the stickers in list order, then a frame
 * around the selected one. Touches are taken only when they land on a sticker, so the children
 * still get all other touches. locked turns dragging off, and constrained keeps stickers inside
 * the view.
 */
package com.galmedex.myxprint.sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴图画布：子View（文字输入框）之上绘制贴图。单指拖动贴图。绘制结果即打印内容，
 * 打印前cancelSelect去掉选中框。
 */
public class StickerView extends FrameLayout {

    /**
     * mode is MODE_DRAG only between a down on a sticker and the next up or cancel.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;

    /**
     * Sets the draw order: the last entry is drawn on top and is hit first.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * 尚未布局时加入的贴图，等有了大小再摆放
     */
    private final List<Sticker> pendingStickers = new ArrayList<>();
    /**
     * Brings addSticker calls from other threads onto the main thread, where the lists and the
     * view are changed.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Sticker selectedSticker;
    private boolean locked;
    private boolean constrained;

    private int mode = MODE_NONE;
    /**
     * downMatrix, downX and downY hold the state at ACTION_DOWN; each move rebuilds the matrix
     * from them, so offsets never pile up over many events.
     */
    private final Matrix downMatrix = new Matrix();
    private float downX;
    private float downY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroup默认不绘制自身，贴图在dispatchDraw中绘制
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.GRAY);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * 为true时贴图不能被拖出画布
     */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public List<Sticker> getStickers() {
        // Returns the live list and not a copy, so changes made through it show at the next draw.
        return stickers;
    }

    /**
     * 可在任意线程调用：贴图放在画布可见区域中间，过大的缩到画布宽度的一半，并被选中
     */
    public void addSticker(final Sticker sticker) {
        // Off the main thread, the call is posted and runs again on the main thread, where
        // placement can read the real size.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> addSticker(sticker));
            return;
        }
        // With no size there is no centre to place on, so the sticker waits; onSizeChanged adds
        // these stickers later.
        if (getWidth() == 0 || getHeight() == 0) {
            pendingStickers.add(sticker);
            return;
        }
        placeSticker(sticker);
        stickers.add(sticker);
        // A new sticker is always selected, so its frame shows until cancelSelect runs or a tap
        // lands on empty space.
        selectedSticker = sticker;
        invalidate();
    }

    private void placeSticker(Sticker sticker) {
        // The matrix is reset, so any earlier transform is lost. Example: a 400×400 QR code in a
        // 600×1000 view gives maxSize 300, scale 0.75 and size 300×300. It is then moved to x
        // (600-300)/2=150 and y (1000-300)/2=350.
        Matrix matrix = sticker.getMatrix();
        matrix.reset();
        float scale = 1f;
        float maxSize = getWidth() / 2f;
        if (sticker.getWidth() > maxSize || sticker.getHeight() > maxSize) {
            scale = maxSize / Math.max(sticker.getWidth(), sticker.getHeight());
        }
        matrix.postScale(scale, scale);
        float width = sticker.getWidth() * scale;
        float height = sticker.getHeight() * scale;
        // When the view is taller than the root view, the centre comes from the root view's
        // height, so the sticker lands in the part that is seen. max(0, …) keeps a tall sticker
        // from starting above the top edge.
        float visibleHeight = Math.min(getHeight(), getRootView().getHeight());
        matrix.postTranslate((getWidth() - width) / 2f, Math.max(0, (visibleHeight - height) / 2f));
    }

    /**
     * 取消选中，选中框不再绘制
     */
    public void cancelSelect() {
        selectedSticker = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0 && !pendingStickers.isEmpty()) {
            // The list is copied and cleared before the loop because addSticker may add to
            // pendingStickers while the loop runs.
            List<Sticker> pending = new ArrayList<>(pendingStickers);
            pendingStickers.clear();
            for (Sticker sticker : pending) {
                addSticker(sticker);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so stickers cover the input box.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (selectedSticker != null) {
            // Joins the four mapped corners, so the frame follows rotation instead of drawing the
            // axis-aligned box.
            float[] p = selectedSticker.getMappedBoundPoints();
            for (int i = 0; i < 4; i++) {
                // j wraps 3 back to 0, which closes the frame.
                int j = (i + 1) % 4;
                canvas.drawLine(p[i * 2], p[i * 2 + 1], p[j * 2], p[j * 2 + 1], borderPaint);
            }
        }
    }

    private Sticker findStickerAt(float x, float y) {
        // Searches from the top of the list down, so where stickers overlap the one drawn
        // uppermost wins.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /**
     * 按下的位置在贴图上时由画布处理，否则交给子View（输入框）
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the down is checked here. Once it is intercepted, the rest of the gesture comes to
        // onTouchEvent. A down on empty space goes to the children.
        if (locked || ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        return findStickerAt(ev.getX(), ev.getY()) != null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down can also arrive here directly when no child took it, so the sticker is
                // looked up again.
                selectedSticker = findStickerAt(x, y);
                if (selectedSticker == null) {
                    mode = MODE_NONE;
                    // Tapping empty space clears the selection, and FrameLayout still gets the
                    // event.
                    cancelSelect();
                    return super.onTouchEvent(event);
                }
                mode = MODE_DRAG;
                // 选中的贴图移到最上层
                stickers.remove(selectedSticker);
                stickers.add(selectedSticker);
                downX = x;
                downY = y;
                downMatrix.set(selectedSticker.getMatrix());
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves after a down that found no sticker are consumed and ignored.
                if (selectedSticker == null || mode != MODE_DRAG) {
                    return true;
                }
                Matrix matrix = selectedSticker.getMatrix();
                matrix.set(downMatrix);
                // Example: a down at (100,100) and a move to (130,90) give downMatrix followed by
                // a shift of (30,-10).
                matrix.postTranslate(x - downX, y - downY);
                constrain(selectedSticker);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    /**
     * 把贴图移回画布内
     */
    private void constrain(Sticker sticker) {
        // Right and bottom are pushed in first, then left and top override them, so a sticker
        // bigger than the view stays pinned at the top-left. Example: view width 500 and bounds
        // 450..560 give dx -60, which moves the sticker to 390..500.
        if (!constrained) {
            return;
        }
        RectF bound = sticker.getMappedBound();
        float dx = 0;
        float dy = 0;
        if (bound.right > getWidth()) {
            dx = getWidth() - bound.right;
        }
        if (bound.left + dx < 0) {
            dx = -bound.left;
        }
        if (bound.bottom > getHeight()) {
            dy = getHeight() - bound.bottom;
        }
        if (bound.top + dy < 0) {
            dy = -bound.top;
        }
        sticker.getMatrix().postTranslate(dx, dy);
    }
}
