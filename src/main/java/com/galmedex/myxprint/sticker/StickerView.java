package com.galmedex.myxprint.sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴图画布：子View（文字输入框）之上绘制贴图。单指拖动贴图，双指或右下角图标缩放、旋转，
 * 左上角图标删除。绘制结果即打印内容，打印前cancelSelect去掉选中框。
 */
public class StickerView extends FrameLayout {

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM_ROTATE = 2;
    private static final int MODE_PINCH = 3;
    private static final int MODE_DELETE = 4;

    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * 尚未布局时加入的贴图，等有了大小再摆放
     */
    private final List<Sticker> pendingStickers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius;

    private Sticker selectedSticker;
    private boolean locked;
    private boolean constrained;

    private int mode = MODE_NONE;
    private final Matrix downMatrix = new Matrix();
    private float downX;
    private float downY;
    private float oldDistance;
    private float oldRotation;
    private PointF midPoint = new PointF();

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
        iconRadius = 12 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.GRAY);
        iconPaint.setStrokeWidth(2 * density);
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
        return stickers;
    }

    /**
     * 可在任意线程调用：贴图放在画布可见区域中间，过大的缩到画布宽度的一半，并被选中
     */
    public void addSticker(final Sticker sticker) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> addSticker(sticker));
            return;
        }
        if (getWidth() == 0 || getHeight() == 0) {
            pendingStickers.add(sticker);
            return;
        }
        placeSticker(sticker);
        stickers.add(sticker);
        selectedSticker = sticker;
        invalidate();
    }

    private void placeSticker(Sticker sticker) {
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
        float visibleHeight = Math.min(getHeight(), getRootView().getHeight());
        matrix.postTranslate((getWidth() - width) / 2f, Math.max(0, (visibleHeight - height) / 2f));
    }

    public void removeSticker(Sticker sticker) {
        stickers.remove(sticker);
        if (selectedSticker == sticker) {
            selectedSticker = null;
        }
        invalidate();
    }

    /**
     * 取消选中，选中框和操作图标不再绘制
     */
    public void cancelSelect() {
        selectedSticker = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0 && !pendingStickers.isEmpty()) {
            List<Sticker> pending = new ArrayList<>(pendingStickers);
            pendingStickers.clear();
            for (Sticker sticker : pending) {
                addSticker(sticker);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (selectedSticker != null) {
            float[] p = selectedSticker.getMappedBoundPoints();
            for (int i = 0; i < 4; i++) {
                int j = (i + 1) % 4;
                canvas.drawLine(p[i * 2], p[i * 2 + 1], p[j * 2], p[j * 2 + 1], borderPaint);
            }
            // 左上角删除图标，右下角缩放旋转图标
            drawIcon(canvas, p[0], p[1], Color.RED, true);
            drawIcon(canvas, p[4], p[5], Color.BLUE, false);
        }
    }

    private void drawIcon(Canvas canvas, float x, float y, int color, boolean cross) {
        iconPaint.setStyle(Paint.Style.FILL);
        iconPaint.setColor(color);
        canvas.drawCircle(x, y, iconRadius, iconPaint);
        iconPaint.setColor(Color.WHITE);
        float d = iconRadius / 2;
        if (cross) {
            canvas.drawLine(x - d, y - d, x + d, y + d, iconPaint);
            canvas.drawLine(x - d, y + d, x + d, y - d, iconPaint);
        } else {
            iconPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(x, y, d, iconPaint);
        }
    }

    private boolean isOnIcon(float iconX, float iconY, float x, float y) {
        return Math.hypot(iconX - x, iconY - y) <= iconRadius * 1.5f;
    }

    private Sticker findStickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /**
     * 按下的位置在贴图或其图标上时由画布处理，否则交给子View（输入框）
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked || ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        return findModeAt(ev.getX(), ev.getY()) != MODE_NONE;
    }

    private int findModeAt(float x, float y) {
        if (selectedSticker != null) {
            float[] p = selectedSticker.getMappedBoundPoints();
            if (isOnIcon(p[0], p[1], x, y)) {
                return MODE_DELETE;
            }
            if (isOnIcon(p[4], p[5], x, y)) {
                return MODE_ZOOM_ROTATE;
            }
        }
        return findStickerAt(x, y) != null ? MODE_DRAG : MODE_NONE;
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
                mode = findModeAt(x, y);
                if (mode == MODE_NONE) {
                    cancelSelect();
                    return super.onTouchEvent(event);
                }
                if (mode == MODE_DRAG) {
                    selectedSticker = findStickerAt(x, y);
                    // 选中的贴图移到最上层
                    stickers.remove(selectedSticker);
                    stickers.add(selectedSticker);
                }
                downX = x;
                downY = y;
                downMatrix.set(selectedSticker.getMatrix());
                midPoint = selectedSticker.getMappedCenterPoint();
                oldDistance = distance(midPoint.x, midPoint.y, x, y);
                oldRotation = rotation(midPoint.x, midPoint.y, x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (selectedSticker != null && event.getPointerCount() == 2) {
                    mode = MODE_PINCH;
                    downMatrix.set(selectedSticker.getMatrix());
                    midPoint = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selectedSticker == null) {
                    return true;
                }
                Matrix matrix = selectedSticker.getMatrix();
                if (mode == MODE_DRAG) {
                    matrix.set(downMatrix);
                    matrix.postTranslate(x - downX, y - downY);
                    constrain(selectedSticker);
                } else if (mode == MODE_ZOOM_ROTATE) {
                    zoomAndRotate(matrix, distance(midPoint.x, midPoint.y, x, y),
                            rotation(midPoint.x, midPoint.y, x, y));
                } else if (mode == MODE_PINCH && event.getPointerCount() >= 2) {
                    zoomAndRotate(matrix, distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)),
                            rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1)));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == MODE_DELETE && selectedSticker != null) {
                    float[] p = selectedSticker.getMappedBoundPoints();
                    if (isOnIcon(p[0], p[1], x, y)) {
                        removeSticker(selectedSticker);
                    }
                }
                mode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    private void zoomAndRotate(Matrix matrix, float newDistance, float newRotation) {
        if (oldDistance == 0) {
            return;
        }
        float scale = newDistance / oldDistance;
        matrix.set(downMatrix);
        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
        matrix.postRotate(newRotation - oldRotation, midPoint.x, midPoint.y);
    }

    /**
     * 把贴图移回画布内
     */
    private void constrain(Sticker sticker) {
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

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }

    private static float rotation(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
