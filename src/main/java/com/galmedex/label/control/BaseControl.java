/*
 * Base class for every element on a label. It owns the element's box in LabelView pixels and draws
 * the element rotated about the box centre, with a selection frame and two stretch handles. It
 * turns touches and property-panel actions into moves and resizes. Touches run in this order:
 * judgeOnClickType or judgeOnClickCurrentControl on press, then handleSmallLabel or
 * changLeftAndTop on move, then cancelMove on release. Size changes rebuild the handles and call
 * onSizeChange so subclasses drop cached images. save and load convert the box to millimetres and
 * back.
 */
package com.galmedex.label.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.galmedex.label.R;
import com.galmedex.label.fragment.BaseFragment;
import com.galmedex.label.labelView.LabelView;
import com.galmedex.label.manaegr.PopupWindowManager;
import com.galmedex.label.utils.SizeUtils;
import com.galmedex.label.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标签上的一个元素（文字、二维码、条形码、图片、线、矩形、表格、日期）。
 * 位置和大小以 LabelView 上的像素保存在 contentRect 里，对外（属性面板、标签文件）以毫米表示，
 * 换算见 LabelView.getTruePx / getTrueMM。字号等以打印点为单位（8 点/毫米），
 * 屏幕上的像素 = 点数 * LabelView.getProportion()。
 * 旋转以 contentRect 的中心为圆心，角度为顺时针度数；选中时画选择框和两个拉伸手柄（右、下）。
 */
public abstract class BaseControl {
    /**
     * 按下的位置：不在手柄上（拖动整个控件）
     */
    public static final int NO_ONCLICK = 0;
    /**
     * 右边的手柄：改宽度
     */
    public static final int ONCLICK_RIGHT_SMALL_LABEL = 1;
    /**
     * 下边的手柄：改高度
     */
    public static final int ONCLICK_BOTTOM_SMALL_LABEL = 2;
    /**
     * 属性面板上加减按钮每次改变的毫米数
     */
    protected static final float STEP_MM = 0.5f;

    protected LabelView labelView;
    protected Context context;
    /**
     * 选择框的画笔（LabelView 的公共画笔）
     */
    protected Paint paint;
    /**
     * The handles get their own solid black paint, so they stay filled whatever style the shared
     * frame paint has.
     */
    private Paint handlePaint;
    protected String name;
    /**
     * 内容所在区域
     */
    protected RectF contentRect = new RectF();
    /**
     * 选择框：内容区域，太细时（线）上下或左右放大到能点中的大小
     */
    public RectF selectRect = new RectF();
    private RectF rightRect = new RectF();
    private RectF bottomRect = new RectF();
    /**
     * Clockwise degrees about the centre of contentRect. Any value is kept, and a multiple of 360
     * counts as no rotation when drawing and stretching.
     */
    protected double rotate = 0;
    protected boolean isSelect = false;
    /**
     * Which handle the current press hit. It is set on press and reset by cancelMove or by a press
     * on the body.
     */
    private int clickSmallLabelType = NO_ONCLICK;
    /**
     * When false, finger drags leave the control in place, but panel buttons still move it.
     */
    private boolean hasMoveLabelPermissions = true;
    /**
     * 等比缩放：拉伸时保持宽高比
     */
    protected boolean isGeometric = false;
    private BaseFragment fragment;

    private WHChangLister whChangLister;
    private PositionChangLister positionChangLister;
    private GeometricChangLister geometricChangLister;

    public interface WHChangLister {
        void chang();
    }

    public interface PositionChangLister {
        void chang();
    }

    public interface HasMoveLabelPermissionsLister {
        void chang(boolean hasMoveLabelPermissions);
    }

    public interface GeometricChangLister {
        void chang(boolean isGeometric);
    }

    /**
     * @param w 宽，毫米
     * @param h 高，毫米
     */
    public BaseControl(LabelView labelView, Context context, String name, float w, float h) {
        this.labelView = labelView;
        this.context = context;
        this.name = name;
        this.paint = labelView.getPaint();
        handlePaint = new Paint();
        handlePaint.setAntiAlias(true);
        handlePaint.setColor(Color.BLACK);
        handlePaint.setStyle(Paint.Style.FILL);
        // The box starts at the label's top-left corner until it is offset by addLeftAndTop, a
        // drag or the panel.
        contentRect.set(0, 0, labelView.getTruePx(w), labelView.getTruePx(h));
        // Must come after contentRect is set, so the frame and handles match the starting size.
        initSmallLabel();
    }

    /**
     * 画内容，坐标已是 contentRect 所在的 LabelView 坐标（旋转已由 draw 处理）
     */
    protected abstract void drawContent(Canvas canvas);

    /**
     * 该控件的属性面板
     */
    protected abstract BaseFragment createFragment();

    public void draw(Canvas canvas) {
        // save and restore keep the rotation to this control, so the next control is drawn
        // unrotated.
        canvas.save();
        // Whole turns skip the canvas transform, so a rotate of 360 or -720 draws like 0.
        if (rotate % 360 != 0) {
            canvas.rotate((float) rotate, contentRect.centerX(), contentRect.centerY());
        }
        drawContent(canvas);
        // The frame and handles are drawn inside the rotated canvas, so they turn with the
        // content.
        if (isSelect) {
            canvas.drawRect(selectRect, paint);
            canvas.drawRect(rightRect, handlePaint);
            canvas.drawRect(bottomRect, handlePaint);
        }
        canvas.restore();
    }

    /**
     * 属性面板，第一次取时创建
     */
    public BaseFragment getFragment() {
        if (fragment == null) {
            fragment = createFragment();
            // The fragment is bound to this control once, before it is first handed out.
            fragment.setBaseControl(this);
        }
        return fragment;
    }

    /**
     * 按 contentRect 重新算选择框和手柄
     */
    public void initSmallLabel() {
        selectRect.set(contentRect);
        // The frame is at least dp2px(12) tall and wide and centred on the content, so a thin line
        // still gets a frame that can be touched; for example, a 200 × 2 px line gets a 200 ×
        // dp2px(12) frame around the same centre.
        float min = SizeUtils.dp2px(12);
        if (selectRect.height() < min) {
            selectRect.top = contentRect.centerY() - min / 2;
            selectRect.bottom = contentRect.centerY() + min / 2;
        }
        if (selectRect.width() < min) {
            selectRect.left = contentRect.centerX() - min / 2;
            selectRect.right = contentRect.centerX() + min / 2;
        }
        // Each handle is a square 2 × dp2px(4) wide, centred on the middle of the frame's right
        // edge or bottom edge.
        float half = SizeUtils.dp2px(4);
        rightRect.set(selectRect.right - half, selectRect.centerY() - half, selectRect.right + half, selectRect.centerY() + half);
        bottomRect.set(selectRect.centerX() - half, selectRect.bottom - half, selectRect.centerX() + half, selectRect.bottom + half);
    }

    /**
     * 内容大小变了（拉伸、缩放比变化）之后的处理，例如重新生成图片
     */
    protected void onSizeChange() {
    }

    /*********************************** 触摸 ***********************************/

    /**
     * 按下的点（已转到控件未旋转的坐标系）是否在选中控件的手柄上，在则记下是哪个手柄
     */
    public boolean judgeOnClickType(float y, float x) {
        // An unselected control has no active handles, matching draw, which shows them only when
        // selected.
        if (!isSelect) return false;
        // The right handle is tested first, so where the two handles overlap on a very small
        // frame, a press there changes width.
        if (Util.isInTheInside(y, x, rightRect, context)) {
            clickSmallLabelType = ONCLICK_RIGHT_SMALL_LABEL;
            return true;
        }
        if (Util.isInTheInside(y, x, bottomRect, context)) {
            clickSmallLabelType = ONCLICK_BOTTOM_SMALL_LABEL;
            return true;
        }
        return false;
    }

    /**
     * 按下的点是否在控件内，在则选中它，之后的移动拖动整个控件
     */
    public boolean judgeOnClickCurrentControl(float y, float x) {
        // RectF.contains takes x and then y, the reverse of this method's parameters, and leaves
        // out the right and bottom edges.
        if (selectRect.contains(x, y)) {
            setSelect(true);
            // Resetting the handle type makes the following moves drag the whole control instead
            // of stretching it.
            clickSmallLabelType = NO_ONCLICK;
            return true;
        }
        return false;
    }

    /**
     * 按在手柄上时按移动的距离拉伸，返回 true；不在手柄上返回 false（由调用者移动控件）
     */
    public boolean handleSmallLabel(float dy, float dx) {
        if (clickSmallLabelType == NO_ONCLICK) return false;
        // 手指的移动转到控件未旋转的坐标系
        if (rotate % 360 != 0) {
            // Turning the finger's movement by -rotate puts it on the control's own axes. For
            // example, rotate 90 with dx 0 and dy 10 gives rx 10 and ry 0, so moving down on
            // screen stretches the right handle of a control turned a quarter clockwise.
            double r = Math.toRadians(-rotate);
            float rx = (float) (dx * Math.cos(r) - dy * Math.sin(r));
            float ry = (float) (dx * Math.sin(r) + dy * Math.cos(r));
            dx = rx;
            dy = ry;
        }
        if (clickSmallLabelType == ONCLICK_RIGHT_SMALL_LABEL) {
            // Only the part of the movement along the handle's axis is used: the right handle
            // changes width alone and the bottom handle height alone, unless isGeometric fills in
            // the other side.
            notifySelectChange(dx, 0, false);
        } else if (clickSmallLabelType == ONCLICK_BOTTOM_SMALL_LABEL) {
            notifySelectChange(0, dy, false);
        }
        return true;
    }

    /**
     * 宽高分别加上 dx、dy 像素（等比缩放时由一边推出另一边），最小 1 毫米
     */
    public void notifySelectChange(float dx, float dy, boolean isInvalidate) {
        float w = contentRect.width();
        float h = contentRect.height();
        // One side drives the other by the current ratio; for example, w 80, h 40 and dx 20 give
        // dy 10. dx wins when both are non-zero, and a zero-size side skips this step.
        if (isGeometric && w > 0 && h > 0) {
            if (dx != 0) {
                dy = dx * h / w;
            } else {
                dx = dy * w / h;
            }
        }
        // Clamping to 1 mm stops the box from collapsing or turning inside out when a shrink is
        // larger than the size. Left and top never move, so resizing always happens at the right
        // and bottom.
        float min = labelView.getTruePx(1);
        contentRect.right = contentRect.left + Math.max(min, w + dx);
        contentRect.bottom = contentRect.top + Math.max(min, h + dy);
        // The order matters: handles first, then onSizeChange so subclasses drop images made for
        // the old size, then the width/height listener.
        initSmallLabel();
        onSizeChange();
        notifyWH();
        // Touch stretching passes false and leaves the redraw to its caller, while panel buttons
        // pass true.
        if (isInvalidate) labelView.invalidate();
    }

    /**
     * 手指抬起
     */
    public void cancelMove() {
        // Ends any stretch, so later moves cannot keep resizing without a new press on a handle.
        clickSmallLabelType = NO_ONCLICK;
    }

    /**
     * 拖动：移动 dx、dy 像素，锁定的控件不动
     */
    public void changLeftAndTop(float dx, float dy) {
        // A locked control ignores drags and does not notify the position listener.
        if (!hasMoveLabelPermissions) return;
        contentRect.offset(dx, dy);
        initSmallLabel();
        notifyPosition();
    }

    /**
     * 放到标签上时的位置偏移
     */
    public void addLeftAndTop(float left, float top) {
        // Unlike changLeftAndTop, this ignores the lock and does not notify the position listener.
        contentRect.offset(left, top);
        initSmallLabel();
    }

    /**
     * 双击：默认不处理，可改内容的控件弹出输入框
     */
    public void doubleClick(MotionEvent e) {
    }

    /**
     * 弹出输入框改内容，确认后交给 changContent
     */
    protected void showContentPopup(String content) {
        showInputPopup(content).setPopCallback(new PopupWindowManager.PopCallback() {
            @Override
            public void callBack(String text) {
                // Confirmed text goes to changContent, which subclasses that allow editing
                // override.
                changContent(text);
            }
        });
    }

    /**
     * 弹出填好 content 的输入框，返回它，由调用者设置确认后的处理
     */
    protected PopupWindowManager showInputPopup(String content) {
        PopupWindowManager popupWindowManager = PopupWindowManager.getInstance(context);
        popupWindowManager.changOrdinaryInputType();
        popupWindowManager.showPopupWindow(context.getString(R.string.set_label_content), context.getString(R.string.please_enter_content),
                context.getString(R.string.please_enter_content), labelView);
        popupWindowManager.setEt_pop(content);
        // Returned so that callers other than showContentPopup can send the confirmed text
        // somewhere else.
        return popupWindowManager;
    }

    /**
     * 改内容：默认不处理，可改内容的控件覆盖
     */
    public void changContent(String content) {
    }

    /**
     * 是否能双击改内容
     */
    public boolean isHasChangContentPermissions() {
        return false;
    }

    /**
     * 每秒调用一次，内容随时间变化的控件刷新内容并返回 true
     */
    public boolean nextTimeContent() {
        return false;
    }

    /**
     * 标签的缩放比变了：位置和大小按新旧比例缩放
     */
    public void noticeProportionChange() {
        float last = labelView.getLastProportion();
        // With no earlier scale there is nothing to divide by, so the box is left as it is.
        if (last <= 0) return;
        // All four edges scale about the label's origin, so position and size keep their
        // millimetre values; for example, last 2 and new 3 give scale 1.5, and left 40 px becomes
        // 60 px.
        float scale = labelView.getProportion() / last;
        contentRect.set(contentRect.left * scale, contentRect.top * scale, contentRect.right * scale, contentRect.bottom * scale);
        initSmallLabel();
        // onSizeChange drops images cached at the old scale. No listeners are told, since the
        // millimetre values do not change.
        onSizeChange();
    }

    /*********************************** 属性面板的操作 ***********************************/

    public void selfChangLeft(BaseControl baseControl, float left, boolean isInvalidate) {
        // The argument control is moved, but the millimetre conversion uses this control's
        // labelView. offsetTo keeps width and height.
        baseControl.contentRect.offsetTo(labelView.getTruePx(left), baseControl.contentRect.top);
        baseControl.afterPanelMove(isInvalidate);
    }

    public void selfChangTop(BaseControl baseControl, float top, boolean isInvalidate) {
        baseControl.contentRect.offsetTo(baseControl.contentRect.left, labelView.getTruePx(top));
        baseControl.afterPanelMove(isInvalidate);
    }

    public void selfChangW(BaseControl baseControl, float w, boolean isInvalidate) {
        // The target millimetre width becomes a pixel change, so panel entry gets the same 1 mm
        // minimum and ratio lock as stretching; for example, asking for 30 mm on a 25 mm box adds
        // 5 mm worth of pixels.
        baseControl.notifySelectChange(labelView.getTruePx(w) - baseControl.contentRect.width(), 0, isInvalidate);
    }

    public void selfChangH(BaseControl baseControl, float h, boolean isInvalidate) {
        baseControl.notifySelectChange(0, labelView.getTruePx(h) - baseControl.contentRect.height(), isInvalidate);
    }

    /**
     * The shared end of every panel move: rebuild the frame and handles at the new spot, tell the
     * position listener, and redraw when asked.
     */
    private void afterPanelMove(boolean isInvalidate) {
        initSmallLabel();
        notifyPosition();
        if (isInvalidate) labelView.invalidate();
    }

    public void addW() {
        // Each press changes width by 0.5 mm worth of pixels, and with isGeometric the height
        // follows.
        notifySelectChange(labelView.getTruePx(STEP_MM), 0, true);
    }

    public void lessW() {
        notifySelectChange(-labelView.getTruePx(STEP_MM), 0, true);
    }

    public void addH() {
        notifySelectChange(0, labelView.getTruePx(STEP_MM), true);
    }

    public void lessH() {
        notifySelectChange(0, -labelView.getTruePx(STEP_MM), true);
    }

    public void addLeft() {
        // Panel nudges move the box even when the control is locked against dragging.
        contentRect.offset(labelView.getTruePx(STEP_MM), 0);
        afterPanelMove(true);
    }

    public void lessLeft() {
        contentRect.offset(-labelView.getTruePx(STEP_MM), 0);
        afterPanelMove(true);
    }

    public void addTop() {
        contentRect.offset(0, labelView.getTruePx(STEP_MM));
        afterPanelMove(true);
    }

    public void lessTop() {
        contentRect.offset(0, -labelView.getTruePx(STEP_MM));
        afterPanelMove(true);
    }

    /**
     * 旋转到 rotate 度（0、90、180、270）
     */
    public void changRotate(int rotate) {
        // Only the angle changes. contentRect, the frame and the handles stay unrotated because
        // draw applies the turn about the centre.
        this.rotate = rotate;
        labelView.invalidate();
    }

    /**
     * 在标签里水平居中
     */
    public void horizontalCenter() {
        // Shifts by the gap between the view's centre and the box's centre; for example, a width
        // of 400 with a box from 100 to 200 moves it by 50, to 150–250.
        contentRect.offset(labelView.getWidth() / 2f - contentRect.centerX(), 0);
        afterPanelMove(true);
    }

    /**
     * 在标签里垂直居中
     */
    public void verticalCenter() {
        contentRect.offset(0, labelView.getHeight() / 2f - contentRect.centerY());
        afterPanelMove(true);
    }

    /**
     * 放到标签正中
     */
    public void center() {
        contentRect.offset(labelView.getWidth() / 2f - contentRect.centerX(), labelView.getHeight() / 2f - contentRect.centerY());
        afterPanelMove(true);
    }

    protected void notifyWH() {
        if (whChangLister != null) whChangLister.chang();
    }

    protected void notifyPosition() {
        if (positionChangLister != null) positionChangLister.chang();
    }

    /*********************************** 保存与读取 ***********************************/

    /**
     * 存为 json：位置和大小为毫米
     */
    public JSONObject save() throws JSONException {
        // Position and size are written as getTrueMM values, so a saved file does not depend on
        // the screen scale it was made at.
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("left", labelView.getTrueMM(contentRect.left));
        json.put("top", labelView.getTrueMM(contentRect.top));
        json.put("w", labelView.getTrueMM(contentRect.width()));
        json.put("h", labelView.getTrueMM(contentRect.height()));
        json.put("rotate", rotate);
        json.put("hasMoveLabelPermissions", hasMoveLabelPermissions);
        json.put("isGeometric", isGeometric);
        return json;
    }

    /**
     * 从 save 存的 json 恢复
     *
     * @param proportion 读取时标签的缩放比（毫米换算像素用）
     */
    public void load(JSONObject json, float proportion) throws JSONException {
        // Pixels per millimetre when the file is read; for example, proportion 2 with
        // getPRINTER_PIXELS returning 8 gives 16, so left 10 mm becomes 160 px.
        float pixels = proportion * labelView.getPRINTER_PIXELS();
        // A missing name keeps the current one. left, top, w and h use getDouble and throw
        // JSONException when missing.
        name = json.optString("name", name);
        float left = (float) json.getDouble("left") * pixels;
        float top = (float) json.getDouble("top") * pixels;
        contentRect.set(left, top, left + (float) json.getDouble("w") * pixels, top + (float) json.getDouble("h") * pixels);
        rotate = json.optDouble("rotate", 0);
        hasMoveLabelPermissions = json.optBoolean("hasMoveLabelPermissions", true);
        // A missing isGeometric keeps the subclass default, such as true for pictures, while a
        // missing lock flag resets the control to unlocked.
        isGeometric = json.optBoolean("isGeometric", isGeometric);
        initSmallLabel();
        // No position or width/height listeners are called while loading; onSizeChange only drops
        // content cached for the old size.
        onSizeChange();
    }

    /*********************************** get / set ***********************************/

    public LabelView getLabelView() {
        return labelView;
    }

    public String getName() {
        return name;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public RectF getSelectRect() {
        return selectRect;
    }

    public RectF getRightRect() {
        return rightRect;
    }

    public RectF getBottomRect() {
        return bottomRect;
    }

    public double getRotate() {
        return rotate;
    }

    public PointF getRotatePoint() {
        // A new PointF on every call, so callers may change it freely.
        return new PointF(contentRect.centerX(), contentRect.centerY());
    }

    public PointF getMidPoint() {
        return getRotatePoint();
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getClickSmallLabelType() {
        return clickSmallLabelType;
    }

    public void setClickSmallLabelType(int clickSmallLabelType) {
        this.clickSmallLabelType = clickSmallLabelType;
    }

    public boolean isHasMoveLabelPermissions() {
        return hasMoveLabelPermissions;
    }

    public void setHasMoveLabelPermissions(boolean hasMoveLabelPermissions) {
        this.hasMoveLabelPermissions = hasMoveLabelPermissions;
    }

    public boolean isGeometric() {
        return isGeometric;
    }

    public void setGeometric(boolean geometric) {
        isGeometric = geometric;
        if (geometricChangLister != null) geometricChangLister.chang(geometric);
    }

    /**
     * 宽，像素
     */
    public float getW() {
        return contentRect.width();
    }

    public void setW(float w) {
        // Pixel setter without the 1 mm clamp, the ratio lock or the listener calls that
        // notifySelectChange makes.
        contentRect.right = contentRect.left + w;
        initSmallLabel();
        onSizeChange();
    }

    /**
     * 高，像素
     */
    public float getH() {
        return contentRect.height();
    }

    public void setH(float h) {
        contentRect.bottom = contentRect.top + h;
        initSmallLabel();
        onSizeChange();
    }

    /**
     * 毫米，保留一位小数
     */
    public float getTrueLeft() {
        return oneDecimal(labelView.getTrueMM(contentRect.left));
    }

    public float getTrueTop() {
        return oneDecimal(labelView.getTrueMM(contentRect.top));
    }

    public float getTrueW() {
        return oneDecimal(labelView.getTrueMM(contentRect.width()));
    }

    public float getTrueH() {
        return oneDecimal(labelView.getTrueMM(contentRect.height()));
    }

    private static float oneDecimal(float value) {
        // Rounds to one decimal for display; for example, 12.36 mm becomes round(123.6) = 124,
        // which gives 12.4.
        return Math.round(value * 10) / 10f;
    }

    public void setWhChangLister(WHChangLister whChangLister) {
        this.whChangLister = whChangLister;
    }

    public void setPositionChangLister(PositionChangLister positionChangLister) {
        this.positionChangLister = positionChangLister;
    }

    public void setGeometricChangLister(GeometricChangLister geometricChangLister) {
        this.geometricChangLister = geometricChangLister;
    }

    /**
     * 打印点数换算成屏幕像素
     */
    protected float dotToPx(float dot) {
        // For example, 24 dots at proportion 0.5 give 12 px.
        return dot * labelView.getProportion();
    }
}
