/*
 * An editable label canvas: it holds a list of BaseControl items on a label whose size is kept in
 * millimetres and drawn at proportion * PRINTER_PIXELS screen pixels per millimetre. onTouchEvent
 * sends each gesture to the down, move and up handlers of the current MODE (single, all-select or
 * many); these hit-test controls after undoing each control's rotation, then move or resize the
 * chosen controls. Saving runs on a thread pool: it writes the label settings, a main-thread
 * snapshot of the view and each control's save() output into one JSON file. Loading parses such
 * JSON on the pool, applies the settings through setters that post listener callbacks, rebuilds
 * the controls and then resizes the layout. The isStop flag, set by cancel(), lets pending load
 * and layout steps give up, and deleted controls wait on deleteStack until undo() puts them back.
 */
package com.galmedex.label.labelView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galmedex.label.MyApplication;
import com.galmedex.label.R;
import com.galmedex.label.control.BaseControl;
import com.galmedex.label.control.BitmapControl;
import com.galmedex.label.control.DataControl;
import com.galmedex.label.control.FormControl;
import com.galmedex.label.control.LineControl;
import com.galmedex.label.control.QcControl;
import com.galmedex.label.control.QrControl;
import com.galmedex.label.control.RectangleControl;
import com.galmedex.label.control.TextControl;
import com.galmedex.label.fragment.AttributeFragment;
import com.galmedex.label.labelView.background.BitmapPaperBackground;
import com.galmedex.label.labelView.background.DefaultBackground;
import com.galmedex.label.labelView.background.DoublePaperBackground;
import com.galmedex.label.labelView.background.LabelViewBackgroundInterface;
import com.galmedex.label.manaegr.ImageManager;
import com.galmedex.label.manaegr.PopupWindowManager;
import com.galmedex.label.manaegr.SharedPreferencesManager;
import com.galmedex.label.utils.BitmapUtils;
import com.galmedex.label.utils.HandleUtils;
import com.galmedex.label.utils.JsonTemplateUtil;
import com.galmedex.label.utils.ToastUtils;
import com.galmedex.label.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every constructor chains into the three-argument one, so fields are set up in one place whatever
 * inflation path is used.
 */
public class LabelView extends View {
    /**
     * The three mode values are compared with == in onTouchEvent, initMode and triggerFocusChang;
     * a MODE holding any other number makes touches fall through to the default View handling with
     * no label editing.
     */
    public static int MANY_MODE = 100;//多选模式
    public static int ALL_SELECT_MODE = 101;//全选模式
    public static int SINGLE_MODE = 102;//单选模式

    /**
     * Set to true when initSize fills the container height and derives W from it, or when
     * operationProportionByWidth rescales; set to false in the opposite branches. Only isBY_W
     * reads it.
     */
    private boolean BY_W;
    /**
     * Bottom and right margins are whole numbers shown with an " mm" suffix; they are written to
     * and read back from the saved JSON.
     */
    private int bottomMargin = 0;

    private int rightMargin = 0;


    /**
     * One-second ticker: a message with what == 1 asks every control to advance its time-based
     * content, redraws and schedules itself again. When no control reports a change the chain
     * stops and isTimeUpdate is cleared, so beginUpdate can start a new chain later.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                boolean isNeed=false;
                // The loop has no break, so each control advances exactly once per tick even after
                // one has already asked for a redraw.
                for (int i = 0; i < controls.size(); i++) {
                    boolean needUpdate = controls.get(i).nextTimeContent();
                    // isNeed can only flip from false to true here, so a single control needing an
                    // update keeps the whole ticker alive.
                    if(needUpdate)isNeed=needUpdate;
                }
                if(!isNeed){
                    isTimeUpdate=false;
                    return;
                }
                invalidate();
                sendEmptyMessageDelayed(1,1000);
            }
        }
    };

    /**
     * Guards beginUpdate against starting a second message chain while one is already running.
     */
    private boolean isTimeUpdate=false;

    /**
     * 删除撤回方法
     */
    private UndoLister undoLister = null;
    /**
     * 当前的标签文件路径
     */
    private String path = null;
    /**
     * 尾巴方向写死4个方向
     * 0->左
     * 1->右
     * 2->上
     * 3->下
     */
    public final static int TAIL_LEFT = 0;
    public final static int TAIL_RIGHT = 1;
    public final static int TAIL_TOP = 2;
    public final static int TAIL_BOTTOM = 3;

    private Context context = null;

    /**
     * 尾巴
     */
    private float tail = 0;
    /**
     * 标签尾巴的方向
     */
    private int TAIL_DIRECTION = TAIL_LEFT;

    /**
     * 是否为镜像模式
     */
    private boolean isMirrorMode = false;

    /**
     * 打印方向
     */

    private int printingDirection = 0;

    private PrintingDirectionLister printingDirectionLister = null;


    /**
     * 关闭键盘回调方法
     */
    private CloseInputLister closeInputLister = null;


    /**
     * 打印浓度
     */

    private int printfConcentration = 128;


    /**
     * 是否需要保存
     */
    private volatile boolean isNeedSave = false;


    /**
     * 删除后的回退栈
     */
    private Stack<BaseControl> deleteStack = null;
    /**
     * 是否画旋转线
     */
    private boolean drawRotate = false;
    /**
     * 浓度改变listener
     */
    private ConcentrationChangLister concentrationChangLister = null;

    /**
     * 画边框
     */
    private boolean isDrawBorder = true;

    /**
     * 命名是否改变
     */

    private volatile boolean isNameChang = false;
    /**
     * label的名字 默认为未命名
     */

    private volatile String name = "";

    /**
     * 是否有移动label的权限
     */
    private boolean isOperationPermission = true;

    /**
     * 缩放比
     */
    private float PRINTER_PIXELS = 8.0F;
    /**
     * 焦点改变回调
     */

    private List<FocusChangLister> focusChangListers = new ArrayList<>();
    /**
     * 确定比例
     */
    private float firstProportion = 0;
    /**
     * 上一个比例
     */
    private float lastProportion = 0;
    /**
     * label的比例
     */
    private float proportion = 0;
    /**
     * 日志标志
     */
    private String TAG = "LabelView";
    /**
     * 设置宽高属性
     */
    private float width = 48;
    /**
     * width and height hold the label size in millimetres; the constructor replaces these defaults
     * with the stored default paper size, and changSize and initSize update them later.
     */
    private float height = 30;
    /**
     * 实际pix宽高属性
     */
    private int W = 0;
    /**
     * W and H are the pixel size given to the layout params by setSizeLabelView; both start at 0,
     * and while either is 0 setSizeLabelViewNoPost only redraws instead of resizing.
     */
    private int H = 0;
    /**
     * 选中数组
     */
    private List<BaseControl> selectControl = new ArrayList<>();
    /**
     * 尾巴变化回调
     */
    private TailChangLister tailChangLister = null;
    /**
     * 镜像变化回调
     */
    private MirrorChangLister mirrorChangLister = null;
    /**
     * 宽高变化回调
     */
    private WHChangLister wHChangLister;
    /**
     * 圆角
     */
    private float fillet = 0;
    /**
     * 显示的模式
     */

    private int MODE = SINGLE_MODE;

    /**
     * 当前选中的控件
     */
    private BaseControl currentControl = null;
    /**
     * 公共paint
     */
    private Paint paint = null;
    /**
     * 画背景的paint
     */
    private Paint myPaint = null;
    /**
     * 所有控件
     */
    private List<BaseControl> controls = new ArrayList<>();
    /**
     * label所在区域 减少new 的次数
     */
    private RectF rectF = new RectF();

    /**
     * Running offset used by addControl when no position is given: each call adds 5 dp to the left
     * and 10 dp to the top, so new controls cascade down and right. clear() does not reset it.
     */
    private float currentLeft;
    private float currentTop;
    /**
     * 上一次的点
     */

    private float lastX;
    /**
     * Last touch position; ACTION_MOVE turns it into a delta and then overwrites it, and ACTION_UP
     * sets both back to 0.
     */
    private float lastY;
    /**
     * 屏幕的信息
     */
    private DisplayMetrics metrics;
    /**
     * Largest view size initSize has seen; changSize uses it as the area a resized label must fit
     * into.
     */
    private float primordial_W;
    private float primordial_H;
    /**
     * 手势识别
     */
    private GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

        // A double tap only reaches the control in single mode, and only when the current control
        // allows its content to be changed.
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (MODE == SINGLE_MODE && currentControl != null && currentControl.isHasChangContentPermissions()) {
                currentControl.doubleClick(e);
            }
            return super.onDoubleTap(e);
        }
    });

    /**
     * 当前标签模板的json文件名
     */
    private volatile String currentLabelNameFile = null;

    /**
     * 标签名称改变回调
     */
    private LabelNameChangeLister labelNameChangeLister = null;
    /**
     * labelview的背景模式
     */
    private LabelViewBackgroundInterface labelViewBackgroundInterface;
    /**
     * 初始化成功回调
     */
    private InitCompleteLister initCompleteLister;


    /**
     * The event currently being handled by onTouchEvent, kept so that getCurrentEvent can expose
     * it during handling.
     */
    private MotionEvent currentEvent;
    /**
     * 主页
     */
    private Fragment fragment;
    /**
     * An AtomicBoolean because the load work on the thread pool and the posted layout work on the
     * main thread both read it.
     */
    private AtomicBoolean isStop = new AtomicBoolean(false);

    @Override
    public void saveHierarchyState(SparseArray<Parcelable> container) {
        super.saveHierarchyState(container);
    }

    public void setBottomChangLister(BottomChangLister bottomChangLister) {
        this.bottomChangLister = bottomChangLister;
    }

    public void setRightChangLister(RightChangLister rightChangLister) {
        this.rightChangLister = rightChangLister;
    }

    /**
     * Builds the view in a fixed order: fillet becomes 20 dp in pixels, the paints and the delete
     * stack are created, then the name, print concentration and default paper size come from
     * SharedPreferencesManager.
     */
    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        fillet = 20;
        fillet = Util.dip2px(context, fillet);
        deleteStack = new Stack<>();
        initPaint();
        // A clickable View makes super.onTouchEvent return true for ACTION_DOWN, so this view
        // keeps receiving the MOVE and UP events of a gesture.
        setClickable(true);
        fragment = new AttributeFragment();
        // setName also sets isNameChang to true, so a freshly built view counts as named until
        // clear() resets the flag.
        setName(SharedPreferencesManager.getNewName(context));
        printfConcentration = SharedPreferencesManager.getThreshold(context);
        labelViewBackgroundInterface = new DefaultBackground(context);
        // Index 0 of the stored paper size is the width and index 1 the height, both in
        // millimetres.
        Integer[] paperSize = SharedPreferencesManager.getDefaultPaperSize(context);
        width = paperSize[0];
        height = paperSize[1];
        printfConcentration = SharedPreferencesManager.getThreshold(context);
    }


    /**
     * Text meant for display, for example a margin of 3 gives "3 mm".
     */
    public String getBottomMargin() {
        return bottomMargin + " mm";
    }

    public int getBottomMarginInt() {
        return bottomMargin;
    }

    public int getRightMarginInt() {
        return rightMargin;
    }

    public String getRightMargin() {
        return rightMargin + " mm";
    }

    /**
     * The value is stored at once; the listener gets the formatted text later through Util.Post
     * and is looked up only when the runnable runs, so a listener set in between still receives
     * it.
     */
    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
        Util.Post(new Runnable() {
            @Override
            public void run() {
                if (bottomChangLister != null)
                    bottomChangLister.chang(getBottomMargin());
            }
        });

    }

    /**
     * Same pattern as setBottomMargin: immediate store, posted notification with the " mm" text.
     */
    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
        Util.Post(new Runnable() {
            @Override
            public void run() {
                if (rightChangLister != null)
                    rightChangLister.chang(getRightMargin());
            }
        });
    }

    private BottomChangLister bottomChangLister;
    private RightChangLister rightChangLister;


    public interface BottomChangLister {
        void chang(String bottomMargin);
    }

    public interface RightChangLister {
        void chang(String rightMargin);
    }

    /**
     * True while the one-second ticker chain is active.
     */
    public boolean isTimeUpdate() {
        return isTimeUpdate;
    }

    /**
     * 开始每秒刷新时间内容
     */

    public void beginUpdate() {
        // The first tick arrives one second after the call; repeated calls during an active chain
        // do nothing.
        if(!isTimeUpdate){
            handler.sendEmptyMessageDelayed(1,1000);
            isTimeUpdate=true;
        }
    }

    /**
     * chang(true) is sent after a delete pushes onto the undo stack, and chang(false) when undo()
     * empties it.
     */
    public interface UndoLister {
        void chang(boolean isBack);
    }

    public void setUndoLister(UndoLister undoLister) {
        this.undoLister = undoLister;
    }

    /**
     * saveSuccess is posted to HandleUtils.handler, while saveFail is called from the catch block
     * on the pool thread that ran the save.
     */
    public interface SaveSuccessLister {
        void saveSuccess();

        void saveFail();
    }

    /**
     * setNeedSave(true) resets this to null, which happens on every handled touch event.
     */
    public String getPath() {
        return path;
    }

    /**
     * 打印标签
     */
    public void printf() {
    }

    /**
     * 清除背景图
     */

    public void clearBitmap() {
        // Replaces any bitmap or double-paper background with a fresh DefaultBackground, so a
        // later save writes neither background flag.
        labelViewBackgroundInterface = new DefaultBackground(context);
        invalidate();
    }

    public void setInitCompleteLister(InitCompleteLister initCompleteLister) {
        this.initCompleteLister = initCompleteLister;
    }

    public void redo() {
    }


    public int getTAIL_DIRECTION() {
        return TAIL_DIRECTION;
    }

    /**
     * The direction is stored at once, but the listener call and the redraw happen only when a
     * tail listener exists, and then only after posting.
     */
    public void setTAIL_DIRECTION(int TAIL_DIRECTION) {
        this.TAIL_DIRECTION = TAIL_DIRECTION;
        if (tailChangLister != null) {
            Util.Post(new Runnable() {
                @Override
                public void run() {
                    tailChangLister.changDirection(TAIL_DIRECTION);
                    invalidate();
                }
            });
        }
    }

    /**
     * The tail is kept in millimetres and grows by 0.1 per call; the listener is called directly
     * and the redraw happens only when a listener is set.
     */
    public void addTail() {
        tail += 0.1;
        if (tailChangLister != null) {
            tailChangLister.changLength(tail);
            invalidate();
        }
    }

    /**
     * 删除后撤回最后一个
     */
    public void undo() {
        // Pops the most recently deleted control and appends it to the end of controls, so it is
        // drawn on top and is the first one single-mode hit testing tries.
        if (deleteStack.size() > 0) {
            BaseControl remove = deleteStack.pop();
            controls.add(remove);
            // Selection is cleared without a redraw because invalidate follows right after.
            cancelSelect(false);
            invalidate();
            // The listener hears false only once the stack becomes empty; restoring one of several
            // deleted controls sends nothing.
            if (deleteStack.size() <= 0 && undoLister != null) {
                undoLister.chang(false);
            }
        } else {
            Util.ToastText(context, "没有可以撤销的了");
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    /**
     * Mirrors addTail, subtracting 0.1 mm per call before notifying the listener.
     */
    public void lessTail() {
        tail -= 0.1;
        if (tailChangLister != null) {
            tailChangLister.changLength(tail);
            invalidate();
        }
    }

    /**
     * The value is in millimetres; the posted listener call also triggers the redraw.
     */
    public void setTail(final float tail) {
        this.tail = tail;
        if (tailChangLister != null) {
            Util.Post(new Runnable() {
                @Override
                public void run() {
                    tailChangLister.changLength(tail);
                    invalidate();
                }
            });
        }

    }



    /**
     * Converts the millimetre tail to screen pixels, e.g. proportion 1, PRINTER_PIXELS 8 and a 2
     * mm tail give 16 px.
     */
    public float getTail() {
        return getTruePx(tail);
    }

    /**
     * Raw millimetre value, the form written to the saved JSON as tailLength.
     */
    public float getTailMm() {
        return tail;
    }

    public interface TailChangLister {
        void changLength(float tail);

        void changDirection(int direction);
    }

    public void setTailChangLister(TailChangLister tailChangLister) {
        this.tailChangLister = tailChangLister;
    }

    public boolean isMirrorMode() {
        return isMirrorMode;
    }

    /**
     * The posted runnable reads the field when it runs, so if several calls queue up each
     * notification reports the latest value.
     */
    public void setMirrorMode(boolean mirrorMode) {
        isMirrorMode = mirrorMode;
        if (mirrorChangLister != null) {
            Util.Post(new Runnable() {
                @Override
                public void run() {
                    mirrorChangLister.chang(isMirrorMode);
                    invalidate();
                }
            });
        }
    }

    public void setMirrorChangLister(MirrorChangLister mirrorChangLister) {
        this.mirrorChangLister = mirrorChangLister;
    }

    public interface MirrorChangLister {
        void chang(boolean isMirror);
    }

    public interface PrintingDirectionLister {
        void chang(int printDirection);
    }

    public interface ConcentrationChangLister {
        void changConcentration(int concentration);
    }

    /**
     * 不要忘记设置回调
     *
     */
    public void setPrintingDirectionLister(PrintingDirectionLister printingDirectionLister) {
        this.printingDirectionLister = printingDirectionLister;
    }

    /**
     * 设置打印方向
     */
    public void setPrintingDirection(final int printingDirection) {
        this.printingDirection = printingDirection;
        if (printingDirectionLister != null) {
            Util.Post(new Runnable() {
                @Override
                public void run() {
                    printingDirectionLister.chang(printingDirection);
                }
            });

        }
    }

    public int getPrintingDirection() {
        return printingDirection;
    }


    public interface CloseInputLister {
        void close();
    }

    /**
     * 不要忘记设置回调
     *
     */
    public void setCloseInputLister(CloseInputLister closeInputLister) {
        this.closeInputLister = closeInputLister;
    }

    /**
     * 关闭键盘
     */
    public void closeInput() {
        if (closeInputLister != null)
            closeInputLister.close();
    }


    /**
     * 设置浓度
     */
    public void setPrintfConcentration(final int printfConcentration) {
        this.printfConcentration = printfConcentration;
        if (concentrationChangLister != null) {
            Util.Post(new Runnable() {
                @Override
                public void run() {
                    concentrationChangLister.changConcentration(printfConcentration);
                }
            });

        }
    }

    public int getPrintfConcentration() {
        return printfConcentration;
    }


    /**
     * No redraw happens here, so the caller must invalidate for the new background to show.
     */
    public void setLabelViewBackgroundInterface(LabelViewBackgroundInterface labelViewBackgroundInterface) {
        this.labelViewBackgroundInterface = labelViewBackgroundInterface;
    }

    public LabelViewBackgroundInterface getLabelViewBackgroundInterface() {
        return labelViewBackgroundInterface;
    }

    /**
     * 设置是否需要旋转180
     */
    public void setDrawRotate(boolean drawRotate) {
        this.drawRotate = drawRotate;
    }

    /**
     * 获得是否需要保存
     */
    synchronized public boolean isNeedSave() {
        return isNeedSave;
    }

    /**
     * 设置是否需要保存
     */
    synchronized public void setNeedSave(boolean needSave) {
        isNeedSave = needSave;
        if (isNeedSave) {
            path = null;
        }
    }

    /**
     * 设置是否画边框
     */

    public void setDrawBorder(boolean drawBorder) {
        isDrawBorder = drawBorder;
    }


    public interface LabelNameChangeLister {
        void changName(String name);
    }

    public void setLabelNameChangeLister(LabelNameChangeLister labelNameChangeLister) {
        this.labelNameChangeLister = labelNameChangeLister;
    }

    /**
     * 设置label的名字
     */
    public void setName(String name) {
        isNameChang = true;
        this.name = name;
        post(new Runnable() {
            @Override
            public void run() {
                if (labelNameChangeLister != null) {
                    labelNameChangeLister.changName(LabelView.this.name);
                }
            }
        });
    }

    public String getName() {
        return name;
    }

    /**
     * 设置label的操作权限
     */
    public void setOperationPermission(boolean operationPermission) {
        isOperationPermission = operationPermission;
    }

    public float getPRINTER_PIXELS() {
        return PRINTER_PIXELS;
    }

    /**
     * 设置label的缩放比
     */
    public void setPRINTER_PIXELS(Float PRINTER_PIXELS) {
        this.PRINTER_PIXELS = PRINTER_PIXELS;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public interface InitCompleteLister {
        void complete();
    }

    public interface WHChangLister {
        void changW(float width);

        void changH(float height);
    }


    /**
     * 保存标签图片
     */
    public void save(SaveSuccessLister saveSuccessLister) {

    }

    public void setWHChangLister(WHChangLister wHChangLister) {
        this.wHChangLister = wHChangLister;
    }

    public void setConcentrationChangLister(ConcentrationChangLister concentrationChangLister) {
        this.concentrationChangLister = concentrationChangLister;
    }


    /**
     * 选中改变的回调
     */

    public interface FocusChangLister {
        void chang(BaseControl baseControl);

        void changOfAll();

        void changOfSingle();

        void changOfMore();
    }

    /**
     * 设置焦点改变回调
     */
    public void setFocusChangLister(FocusChangLister focusChangLister) {
        if (focusChangLister != null) {
            this.focusChangListers.add(focusChangLister);
        }
    }

    /**
     * 添加listener
     */
    private BaseControl.HasMoveLabelPermissionsLister hasMoveLabelPermissionsLister;

    public void setHasMoveLabelPermissionsLister(BaseControl.HasMoveLabelPermissionsLister hasMoveLabelPermissionsLister) {
        this.hasMoveLabelPermissionsLister = hasMoveLabelPermissionsLister;
    }

    /**
     * 获取上次缩放的比例
     */

    public float getLastProportion() {
        return lastProportion;
    }

    /**
     * 获取测量ui 与正式label 之间的缩放比率
     */

    public float getProportion() {
        return proportion;
    }

    /**
     * Proportion produced by the most recent initSize.
     */
    public float getFirstProportion() {
        return firstProportion;
    }

    /**
     * 设置label的宽度
     */
    public void setLabelWidth(final float width) {
        this.width = width;
        if (wHChangLister != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    wHChangLister.changW(width);
                }
            });
        }

    }

    /**
     * 设置label的高度
     */
    public void setLabelHeight(final float height) {
        this.height = height;
        if (wHChangLister != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    wHChangLister.changH(height);
                }
            });
        }
    }

    /**
     * 获取label的高度
     */
    public float getLabelHeight() {
        return height;
    }

    /**
     * 获取label的宽度
     */

    public float getLabelWidth() {
        return width;
    }

    /**
     * 获取当前选中的集合
     */

    public List<BaseControl> getSelectControl() {
        return selectControl;
    }

    /**
     * 设置选中集合
     */

    public void setSelectControl(List<BaseControl> selectControl) {
        this.selectControl = selectControl;
    }

    public float getFillet() {
        return fillet;
    }

    /**
     * 设置label的圆角
     */
    public void setFillet(float fillet) {
        this.fillet = fillet;
    }

    /**
     * 获取label的模式
     */
    public int getMODE() {
        return MODE;
    }

    /**
     * 设置label的模式
     */
    public void setMode(int MODE) {
        this.MODE = MODE;
        initMode();
    }

    /**
     * 获取当前选中的控件
     */
    public BaseControl getCurrentControl() {
        return currentControl;
    }

    /**
     * 清空当前界面
     */
    public void clear() {
        controls.clear();
        isOperationPermission = true;//开启了所有操作权限
        setName(SharedPreferencesManager.getNewName(context));
        // Must follow setName, because setName sets the flag to true.
        isNameChang = false;
        currentLabelNameFile = null;
        invalidate();
    }

    /***
     *
     * 保存以path 为存储路径 返回当前的保存的界面的文件路径
     */
    public void save(final Bitmap bitmap, final Context context,final  LabelView labelView, final String path, final SaveSuccessLister saveSuccessLister) {
        MyApplication.getInstance(context).getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //输出化的Json
                    JSONObject stringBase64ImageObject = new JSONObject();
                    // backBitmap holds the bitmap handed in by the caller; the separate
                    // labelViewBack snapshot is added further down.
                    stringBase64ImageObject.put("backBitmap", BitmapUtils.bitmapToBase64PNG(bitmap));
                    stringBase64ImageObject.put("saveTime", System.currentTimeMillis());
                    stringBase64ImageObject.put("labelName", labelView.getName());
                    stringBase64ImageObject.put("width", labelView.getLabelWidth());
                    stringBase64ImageObject.put("height", labelView.getLabelHeight());
                    stringBase64ImageObject.put("proportion", labelView.getProportion());
                    stringBase64ImageObject.put("concentration", labelView.getPrintfConcentration());
                    stringBase64ImageObject.put("printingDirection", labelView.getPrintingDirection());
                    stringBase64ImageObject.put("bottomMargin", labelView.getBottomMarginInt());
                    stringBase64ImageObject.put("rightMargin", labelView.getRightMarginInt());
                    //背景模式
                    LabelViewBackgroundInterface labelViewBackgroundInterface = labelView.getLabelViewBackgroundInterface();
                    // A bitmap background writes both a "yes" flag and the image itself under
                    // backgroundBitmap; loading checks for backgroundBitmap first and then for the
                    // DoublePaperBackground flag.
                    if (labelViewBackgroundInterface instanceof BitmapPaperBackground) {
                        BitmapPaperBackground bitmapPaperBackground = (BitmapPaperBackground) labelViewBackgroundInterface;
                        stringBase64ImageObject.put("BitmapPaperBackground", "yes");
                        stringBase64ImageObject.put("backgroundBitmap", ImageManager.bitmap2String(bitmapPaperBackground.getBitmap()));
                    } else if (labelViewBackgroundInterface instanceof DoublePaperBackground) {
                        stringBase64ImageObject.put("DoublePaperBackground", "yes");
                    }
                    stringBase64ImageObject.put("mirror",  labelView.isMirrorMode());
                    stringBase64ImageObject.put("tailDirection",  labelView.getTAIL_DIRECTION());
                    stringBase64ImageObject.put("tailLength", labelView.getTailMm());
                    // Stored as a string; loading parses it back with Float.valueOf and keeps the
                    // current scale if parsing fails.
                    stringBase64ImageObject.put("PRINTER_PIXELS", String.valueOf( labelView.getPRINTER_PIXELS()));
                    //控件json集合
                    JSONObject result = new JSONObject();
                    JSONArray qrControls=new JSONArray();
                    JSONArray qcControls=new JSONArray();
                    JSONArray lineControls=new JSONArray();
                    JSONArray textControls=new JSONArray();
                    JSONArray rectangleControls=new JSONArray();
                    JSONArray bitmapControls=new JSONArray();
                    JSONArray formControls=new JSONArray();
                    JSONArray dataControls=new JSONArray();
                    List<BaseControl> controls =  labelView.getControls();
                    // The first matching instanceof wins, so if one of these types extends
                    // another, the one tested earlier receives it; a control of none of these
                    // types is not written at all.
                    for (BaseControl control : controls) {
                        if (control instanceof QrControl) {
                            qrControls.put( control.save());
                        }else if(control instanceof QcControl){
                            qcControls.put( control.save());
                        }else if(control instanceof DataControl){
                            dataControls.put( control.save());
                        } else if (control instanceof TextControl) {
                            textControls.put( control.save());
                        } else if (control instanceof LineControl) {
                            lineControls.put( control.save());
                        } else if (control instanceof RectangleControl) {
                            rectangleControls.put( control.save());
                        } else if (control instanceof BitmapControl) {
                            bitmapControls.put( control.save());
                        } else if (control instanceof FormControl) {
                            formControls.put( control.save());
                        }
                    }
                    // Empty arrays are left out, so a saved file only has keys for the control
                    // types it actually contains.
                    if(qrControls.length()>0){
                        stringBase64ImageObject.put("qrControls",qrControls);
                    }
                    if(qcControls.length()>0){
                        stringBase64ImageObject.put("qcControls",qcControls);
                    }
                    if(textControls.length()>0){
                        // This key is singular, unlike the other array keys; renaming it changes
                        // the file format.
                        stringBase64ImageObject.put("textControl",textControls);
                    }
                    if(lineControls.length()>0){
                        stringBase64ImageObject.put("lineControls",lineControls);
                    }
                    if(rectangleControls.length()>0){
                        stringBase64ImageObject.put("rectangleControls",rectangleControls);
                    }
                    if(bitmapControls.length()>0){
                        stringBase64ImageObject.put("bitmapControls",bitmapControls);
                    }
                    if(formControls.length()>0){
                        stringBase64ImageObject.put("formControls",formControls);
                    }
                    if(dataControls.length()>0){
                        stringBase64ImageObject.put("dataControls",dataControls);
                    }
                    String fileName;
                    // Reusing the current file name overwrites the same file on every save; saveAs
                    // sets a new UUID first to get a separate file.
                    if (labelView.getCurrentLabelNameFile() != null) {
                        fileName = labelView.getCurrentLabelNameFile();
                    } else {
                        fileName = UUID.randomUUID().toString().replaceAll("-", "");
                    }
                    stringBase64ImageObject.put("fileName", fileName);
                    // Border and selection are switched off so the snapshot from getViewString
                    // shows only the content. The border is switched back on afterwards, but the
                    // selection stays cleared. This view part runs on the main thread, and the
                    // save waits for it.
                    FutureTask<String> viewTask = new FutureTask<>(new Callable<String>() {
                        @Override
                        public String call() {
                            labelView.setDrawBorder(false);
                            labelView.cancelSelect(false);
                            //view 界面转换为字符串
                            String viewString = ImageManager.getInstance(context).getViewString( labelView);
                            labelView.setDrawBorder(true);
                            return viewString;
                        }
                    });
                    // viewTask.get() blocks this pool thread until the main thread has run the
                    // snapshot task; an exception thrown inside the task comes back from get() and
                    // ends in saveFail.
                    HandleUtils.handler.post(viewTask);
                    stringBase64ImageObject.put("labelViewBack", viewTask.get());

                    // 创建要存储的文件夹
                    File dir = new File(path);
                    // The result of mkdirs is not checked; if the folder cannot be made, the
                    // failure surfaces when the file is written.
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    //创建文件
                    File file = new File(path + "/", fileName);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    //将转换完的Json 写入文件
                    FileUtils.writeStringToFile(file, stringBase64ImageObject.toString(), "utf8", false);
                    // Built the same way as the File above, and stored in preferences after the
                    // success callback has been posted.
                    final String realPath = path + "/" + fileName;
                    HandleUtils.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (saveSuccessLister != null) {
                                saveSuccessLister.saveSuccess();
                            }
                        }
                    });

                    SharedPreferencesManager.saveLabelNameFile(context, realPath);
                } catch (Exception e) {
                    if(saveSuccessLister!=null)saveSuccessLister.saveFail();
                }
            }

        });
    }

    /**
     * 获取保存在模板中的Label
     */
    public void getStorageLabel(final String json, final boolean isDoll) {
        setStop(false);
        post(new Runnable() {
            @Override
            public void run() {
                MyApplication.getInstance(context).getCachedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonAllInfo = new JSONObject(json);
                            String fileName = jsonAllInfo.getString("fileName");

                            // getString followed by Float.valueOf accepts the size whether the
                            // JSON holds a number or a numeric string.
                            float labelWidth = Float.valueOf(jsonAllInfo.getString("width"));
                            float labelHeight = Float.valueOf(jsonAllInfo.getString("height"));
                            String labelName = jsonAllInfo.getString("labelName");

                            // Same default as the field, used when the file has no concentration
                            // key.
                            int concentration = 128;


                            if (jsonAllInfo.has("concentration"))
                                concentration = jsonAllInfo.getInt("concentration");

                            if (jsonAllInfo.has("printingDirection")) {
                                int printingDirection = jsonAllInfo.getInt("printingDirection");
                                setPrintingDirection(printingDirection);
                            }

                            if (jsonAllInfo.has("bottomMargin")) {
                                // The field is assigned here and again by the setter, which also
                                // posts the formatted text to the listener.
                                bottomMargin = jsonAllInfo.getInt("bottomMargin");
                                setBottomMargin(bottomMargin);
                            }
                            if (jsonAllInfo.has("rightMargin")) {
                                rightMargin = jsonAllInfo.getInt("rightMargin");
                                setRightMargin(rightMargin);
                            }
                            if (jsonAllInfo.has("mirror")) {
                                boolean isMirror = jsonAllInfo.getBoolean("mirror");
                                setMirrorMode(isMirror);
                            }
                            if (jsonAllInfo.has("tailDirection")) {
                                int tailDirection = jsonAllInfo.getInt("tailDirection");
                                setTAIL_DIRECTION(tailDirection);
                            }
                            if (jsonAllInfo.has("tailLength")) {
                                float tailLength = (float) jsonAllInfo.getDouble("tailLength");
                                setTail(tailLength);
                            }
                            // A saved bitmap takes precedence over the double-paper flag; a file
                            // with neither gets the default background.
                            if (jsonAllInfo.has("backgroundBitmap")) {
                                String backgroundBitmap = jsonAllInfo.getString("backgroundBitmap");
                                Bitmap bitmap = ImageManager.getInstance(context).string2Bitmap(backgroundBitmap);
                                labelViewBackgroundInterface = new BitmapPaperBackground(context, bitmap);
                            } else if (jsonAllInfo.has("DoublePaperBackground")) {
                                labelViewBackgroundInterface = new DoublePaperBackground(context);
                            } else {
                                labelViewBackgroundInterface = new DefaultBackground(context);
                            }
                            //设置缩放占后的大小
                            //解析初始化的大小
                            setPrintfConcentration(concentration);
                            String printerPixels = null;
                            if (jsonAllInfo.has("PRINTER_PIXELS")) {
                                printerPixels = jsonAllInfo.getString("PRINTER_PIXELS");
                                try {
                                    // An unparsable value is swallowed and the previous
                                    // PRINTER_PIXELS stays in force.
                                    setPRINTER_PIXELS(Float.valueOf(printerPixels));
                                } catch (Exception e) {

                                }
                            }
                            // initSize must run after PRINTER_PIXELS is set and before
                            // getProportion below, because the controls are built with that scale.
                            initSize(labelWidth, labelHeight);
                            setName(labelName);
                            // The proportion initSize just computed; the controls are rebuilt with
                            // it so their saved geometry matches the new display scale.
                            float purePercentage = getProportion();
                            // Checked both before and after parsing the controls, so a cancel()
                            // arriving during the parse throws the result away instead of
                            // installing it.
                            if (isStop()) return;
                            List<BaseControl> controls = JsonTemplateUtil.analysisControlJson(LabelView.this, jsonAllInfo, context, purePercentage);
                            if (isStop()) return;
                            // Keeping the loaded file name makes the next save overwrite that same
                            // file.
                            currentLabelNameFile = fileName;
                            setControls(controls);
                            // Posted back to the view's thread because layout params may only
                            // change there.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    // A registered completion listener takes over the final
                                    // sizing; without one the layout is applied directly.
                                    if (initCompleteLister != null) {
                                        initCompleteLister.complete();
                                    } else {
                                        setSizeLabelViewNoPost();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            Log.e("TAG", "解析时出错了啊");
                            e.printStackTrace();
                            // Re-initialises with whatever width and height are already stored;
                            // this variant posts its work.
                            initSize();
                        }
                    }
                });

            }
        });


    }

    /**
     * Saves without completion callbacks.
     */
    public void save(String path) {
        save(path, null);
    }

    /**
     * When the name was never set explicitly, the default-name counter in preferences is advanced
     * so the next new label gets a different default name; the bitmap is captured on the calling
     * thread before the pool work starts.
     */
    private void save(String path, SaveSuccessLister saveSuccessLister) {
        if (!isNameChang) {
            SharedPreferencesManager.updateNewName(context);
        }
        save(ImageManager.getInstance(context).getBitmapByView(this), context, this, path, saveSuccessLister);
    }

    /**
     * 刷新fragment 界面
     */

    public void noticeChangeFragment() {
        Util.Post(new Runnable() {
            @Override
            public void run() {
                //fragment 改变
                for (FocusChangLister focusChangLister : focusChangListers) {
                    if (focusChangLister == null) {
                        continue;
                    }
                    if (focusChangLister != null) {
                        focusChangLister.chang(currentControl);
                    }
                }
            }
        });
    }

    /**
     * 触发焦点改变
     */
    public void triggerFocusChang() {
        Util.Post(new Runnable() {
            @Override
            public void run() {
                //fragment 改变
                for (FocusChangLister focusChangLister : focusChangListers) {
                    if (focusChangLister == null) {
                        continue;
                    }
                    if (focusChangLister != null) {
                        focusChangLister.chang(currentControl);
                        if (MODE == SINGLE_MODE) {
                            focusChangLister.changOfSingle();
                        } else if (MODE == MANY_MODE) {
                            focusChangLister.changOfMore();
                        } else if (MODE == ALL_SELECT_MODE) {
                            focusChangLister.changOfAll();
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置当前控件
     *
     */
    public void setCurrentControl(BaseControl currentControl) {
        if (currentControl == this.currentControl) {
            return;
        }
        this.currentControl = currentControl;
        triggerFocusChang();
    }

    /**
     * 获取paint
     */
    public Paint getPaint() {
        return paint;
    }

    public List<BaseControl> getControls() {
        return controls;
    }

    /**
     * Replaces the list reference; getStorageLabel calls this from its pool thread with freshly
     * parsed controls.
     */
    public void setControls(List<BaseControl> controls) {
        this.controls = controls;
    }

    public RectF getRectF() {
        return rectF;
    }


    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 是否能删除
     *
     * @return 是
     */
    public boolean isCanDelete() {
        if (currentControl == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 删除当前的控件
     */

    public void deleteCurrent() {
        if (currentControl == null && controls.size() > 0) {
            currentControl = controls.get(controls.size() - 1);
        }
        if (currentControl != null) {
            deleteStack.add(currentControl);
            if (undoLister != null) {
                undoLister.chang(true);
            }
            controls.remove(currentControl);
            if (controls.size() > 0) {
                //获取最后一个
                setCurrentControl(controls.get(controls.size() - 1));
                currentControl.setSelect(true);
            } else {
                setCurrentControl(null);
            }
            invalidate();
        }
    }


    /**
     * Asks for a name in a popup; only when the user confirms does it assign a fresh UUID file
     * name, which also marks the label as named, set the name and save.
     */
    public void saveAs(View v, final String path) {
        final PopupWindowManager instance = PopupWindowManager.getInstance(context);
        instance.changOrdinaryInputType();
        instance.showPopupWindow(context.getString(R.string.prompt), context.getString(R.string.please_input_name), context.getString(R.string.name), v);

        instance.setPopCallback(new PopupWindowManager.PopCallback() {
            @Override
            public void callBack(String text) {
                setCurrentLabelNameFile(Util.getUUID());
                setName(text);
                save(path);
            }
        });
    }

    /**
     * 控件不超过15个且不含表格时可以小批量打印
     */

    private boolean isCanSmallPrintf() {
        if (controls.size() > 15) {
            return false;
        } else {
            for (int i = 0; i < controls.size(); i++) {
                BaseControl baseControl = controls.get(i);
                if (baseControl instanceof FormControl) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 生成正在打印第几张的提示
     */
    private static String createPrintNow(Context context, int count) {
        return context.getString(R.string.print_now_NO) + " " + (count + 1) + " " + context.getString(R.string.zhang);
    }

    /**
     * paint is shared with every control through addControl; myPaint is the white fill for the
     * rounded base.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(Util.dip2px(context, 2.5f));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        myPaint = new Paint();
        myPaint.setAntiAlias(true);
        myPaint.setColor(Color.WHITE);
    }


    /**
     * Single mode clears every selection, all-select mode marks every control selected without
     * changing the current control, and many mode keeps whatever is already selected.
     */
    private void initMode() {
        if (MODE == SINGLE_MODE) {
            //第一次清楚选中控件
            cancelSelect();
        } else if (MODE == ALL_SELECT_MODE) {
            //全选时，选中所有选择的标签
            simpleCancelSelect(true);
            invalidate();
        } else if (MODE == MANY_MODE) {
            //多选模式无需处理
        }
    }


    /**
     * 添加并且刷新
     *
     *  添加的控件
     */
    public void addControl(BaseControl baseControl) {
        addControl(baseControl, true);
    }

    /**
     * 添加并且是否刷新
     *
     *  添加的控件
     *  是否刷新
     */
    public void addControl(BaseControl baseControl, boolean isInvalidate) {
        currentLeft += Util.dip2px(context, 5);
        currentTop += Util.dip2px(context, 10);
        addControl(baseControl, currentLeft, currentTop, isInvalidate);
    }

    /*********************************************相关操作******************************************************************************/
    /**
     * 添加并且设置左边
     *
     *  添加的控件
     *  设置的左边值
     *  顶边的值
     *  是否刷新
     */
    public void addControl(BaseControl baseControl, float left, float top, boolean isInvalidate) {
        baseControl.setPaint(paint);
        baseControl.addLeftAndTop(left, top);
        controls.add(baseControl);
        if (isInvalidate)
            invalidate();
    }

    /**
     * 根据宽度改变LabelView
     */
    public void changWidth(float width) {
        changSize(getLabelHeight(), width);
    }

    /**
     * 根据高度改变LabelView
     */
    public void changHeight(float height) {
        changSize(height, getLabelWidth());
    }

    /**
     * 根据 高度 宽度改变LabelView
     */
    public void changSize(float height, float width) {
        if (height == getLabelHeight() && width == getLabelWidth()) return;
        float align_W = width * proportion * PRINTER_PIXELS;
        float align_H = height * proportion * PRINTER_PIXELS;

        if (align_W > primordial_W) {
            operationProportionByWidth(width);
        } else {
            if (align_H > primordial_H) {
                operationProportionByHeight(height);
            } else {
                // The old scale is remembered before it changes, and controls are then told to
                // rescale.
                lastProportion = proportion;
                float w_rate_h = primordial_W / primordial_H;
                float c_w_rate_h = width / height;

                if (c_w_rate_h > w_rate_h) {
                    proportion = primordial_W / PRINTER_PIXELS / width;
                } else {
                    proportion = (primordial_H / PRINTER_PIXELS) / (height);
                }
                noticeProportionChange();
            }
        }
        setLabelWidth(width);
        setLabelHeight(height);
        // Pixel size at the new scale; the cast truncates any fraction.
        W = (int) (getLabelWidth() * proportion * PRINTER_PIXELS);
        H = (int) (getLabelHeight() * proportion * PRINTER_PIXELS);
        // The stop flag is cleared so that an earlier cancel() does not block this resize.
        setStop(false);
        setSizeLabelView();

    }

    public boolean isBY_W() {
        return BY_W;
    }

    /*********************************************相关操作******************************************************************************/

    /**
     * 根据传入的显示区域宽高初始化
     *
     */
    private void initSize(float width, float height) {
        setLabelWidth(width);
        setLabelHeight(height);
        float primordial_W = getWidth() > this.primordial_W ? getWidth() : this.primordial_W;
        float primordial_H = getHeight() > this.primordial_H ? getHeight() : this.primordial_H;
        float w_rate_h = width / height;
        float w_rate_h_max = primordial_W / primordial_H;
        if (w_rate_h_max > w_rate_h) {
            H = (int) (primordial_H + 0.7);
            W = (int) (w_rate_h * H + 0.7);
            BY_W = true;
        } else {
            W = (int) (primordial_W + 0.7);
            H = (int) (height / width * W + 0.7);
            BY_W = false;
        }


        initProportion();
        firstProportion = proportion;
        // After layout the view takes the label's own W x H, so the stored area is only replaced
        // when both sides grow; this keeps it from shrinking to the label's size.
        if (getWidth() > this.primordial_W && getHeight() > this.primordial_H) {
            this.primordial_W = getWidth();
            this.primordial_H = getHeight();
        }
    }


    /**
     * Millimetres to screen pixels, e.g. proportion 2 and PRINTER_PIXELS 8 turn 3 mm into 48 px.
     */
    public float getTruePx(float mm) {
        return getProportion() * PRINTER_PIXELS * mm;
    }



    /**
     * Inverse of getTruePx; while proportion is still 0 the float division yields infinity, or NaN
     * for 0 px.
     */
    public float getTrueMM(float px) {
        return px / getProportion() / PRINTER_PIXELS;
    }

    /**
     * 初始化宽高
     */
    public void initSize() {
        post(new Runnable() {
            @Override
            public void run() {
                initSize(getLabelWidth(), getLabelHeight());
                setSizeLabelView();
            }
        });
    }


    /**
     * 初始化计算比率
     */
    private void initProportion() {
        proportion = W / width / PRINTER_PIXELS;
    }

    /**
     * Uses the passed width with the stored height and takes the smaller of the two fit ratios, so
     * both sides fit the area.
     */
    private void operationProportionByWidth(float width) {
        BY_W = true;
        lastProportion = proportion;
        float align_H = primordial_H / PRINTER_PIXELS / height;
        float align_W = primordial_W / PRINTER_PIXELS / width;
        proportion = align_H < align_W ? align_H : align_W;
        noticeProportionChange();
    }

    /**
     * Uses the passed height with the stored width and, like the width variant, keeps the smaller
     * fit ratio.
     */
    private void operationProportionByHeight(float height) {
        BY_W = false;
        lastProportion = proportion;
        float align_H = primordial_H / PRINTER_PIXELS / height;
        float align_W = primordial_W / PRINTER_PIXELS / width;
        proportion = align_H < align_W ? align_H : align_W;
        noticeProportionChange();
    }

    /**
     * 所有控件几何变换
     */
    private void noticeProportionChange() {
        for (BaseControl control : controls) {
            control.noticeProportionChange();
        }
    }

    /**
     * 设置打印区域等比缩放
     */
    public void setSizeLabelView() {
        //设置宽高比
        //实际显示的缩放比 例如48*30 mm 的label 通过dpi 换算得到显示宽高需要通过缩放  proportion 得到比率
        post(new Runnable() {
            @Override
            public void run() {
                if (isStop()) return;
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = H;
                layoutParams.width = W;
                setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 设置打印区域等比缩放
     */
    public void setSizeLabelViewNoPost() {
        if (isStop()) return;
        if (H == 0 || W == 0) {
            invalidate();
        } else {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = H;
            layoutParams.width = W;
            setLayoutParams(layoutParams);
        }
    }


    /**
     * Painting order: optional 180-degree turn, white rounded base over the whole view, background
     * only while the border is on, then the controls in list order, so later controls cover
     * earlier ones.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawRotate) {
            canvas.rotate(180, getWidth() / 2, getHeight() / 2);
        }
        // rectF keeps left and top at 0 and only its right and bottom edges follow the current
        // view size.
        rectF.bottom = getHeight();
        rectF.right = getWidth();
        canvas.drawRoundRect(rectF, fillet, fillet, myPaint);
        //绘制背景
        if (isDrawBorder && labelViewBackgroundInterface != null) {
            labelViewBackgroundInterface.drawBackground(canvas, this);
        }
        for (BaseControl baseControl : controls) {
            if (baseControl != null) {
                baseControl.draw(canvas);
            }
        }
    }

    /**
     * 获取当前的触屏事件
     */

    public MotionEvent getCurrentEvent() {
        return currentEvent;
    }

    /**
     * Every event, even a plain tap, marks the label as needing a save and is passed to the
     * double-tap detector. getAction is not masked, so secondary-pointer actions match no case and
     * go straight to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isOperationPermission) {
            return super.onTouchEvent(event);
        }
        currentEvent = event;
        setNeedSave(true);
        //交给手势识别处理双击
        gestureDetector.onTouchEvent(event);

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                float y = event.getY();
                float x = event.getX();
                lastY = y;
                lastX = x;

                Log.e("当前的状态", MODE + "");
                // Each branch returns super.onTouchEvent just like the fall-through, so the
                // handler results only decide whether many mode redraws here.
                if (MODE == SINGLE_MODE && SingleModeDown(y, x)) {
                    return super.onTouchEvent(event);
                } else if (MODE == ALL_SELECT_MODE && AllSelectModeDown(y, x)) {
                    return super.onTouchEvent(event);
                } else if (MODE == MANY_MODE && ManyModeDown(y, x)) {
                    invalidate();
                    return super.onTouchEvent(event);
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                float x = event.getX();

                float dx = x - lastX;
                float dy = y - lastY;
                lastX = x;
                lastY = y;

                if (MODE == SINGLE_MODE && SingleModeMove(y, x, dy, dx)) {
                    return super.onTouchEvent(event);
                } else if (MODE == ALL_SELECT_MODE && AllSelectModeMove(y, x, dx, dy)) {
                    return super.onTouchEvent(event);
                } else if (MODE == MANY_MODE && ManyModeMove(y, x, dx, dy)) {
                    return super.onTouchEvent(event);
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                // Many mode reuses the all-select up handler, ending the move state on every
                // control.
                if (MODE == SINGLE_MODE) {
                    SingleModeUp();
                } else if (MODE == ALL_SELECT_MODE) {
                    AllSelectModeUp();
                } else if (MODE == MANY_MODE) {
                    AllSelectModeUp();
                }
                lastX = 0;
                lastY = 0;
            }
            break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Dragging the current control's bottom or right handle resizes every selected control by the
     * same delta along that one axis; any other drag moves all selected controls.
     */
    private boolean ManyModeMove(float y, float x, float dx, float dy) {
        if (getCurrentControl() == null) {
            return true;
        }
        Log.e(TAG, "dx：" + dx + " dy：" + dy);
        int type = currentControl.getClickSmallLabelType();
        if (type != BaseControl.NO_ONCLICK) {
            if (type == BaseControl.ONCLICK_BOTTOM_SMALL_LABEL) {
                changControlSelect(0, dy);
                return true;
            } else if (type == BaseControl.ONCLICK_RIGHT_SMALL_LABEL) {
                changControlSelect(dx, 0);
                return true;
            }
        }
        changControlTopAndLeft(dx, dy);
        return false;
    }

    /**
     * Walks controls from first to last, so the lowest-drawn match wins, unlike single mode.
     * Handles of selected controls are hit with a 10 dp margin; a body hit selects the control and
     * adds it to selectControl, even if it is already there, so the list can hold the same control
     * twice. Missing everything clears the whole selection.
     */
    private boolean ManyModeDown(float V_y, float V_x) {
        for (BaseControl baseControl : controls) {
            // Each control is tested against the touch point itself, turned back by that control's
            // own rotation only.
            float y = V_y;
            float x = V_x;
            double rotate = baseControl.getRotate();
            if (rotate % 360 != 0) {
                PointF mPoint = new PointF();
                mPoint.x = x;
                mPoint.y = y;
                PointF centerPoint = baseControl.getMidPoint();
                mPoint = Util.getRotatePointF(centerPoint, mPoint, -rotate);
                x = mPoint.x;
                y = mPoint.y;
            }
            if (baseControl.isSelect()) {
                if (isInTheInside(y, x, baseControl.getRightRect())) {
                    setCurrentControl(baseControl);
                    currentControl.setClickSmallLabelType(BaseControl.ONCLICK_RIGHT_SMALL_LABEL);
                    return true;
                }
                if (isInTheInside(y, x, baseControl.getBottomRect())) {
                    setCurrentControl(baseControl);
                    currentControl.setClickSmallLabelType(BaseControl.ONCLICK_BOTTOM_SMALL_LABEL);
                    return true;
                }
            }
            if (Util.isInTheInside(y, x, baseControl.getSelectRect(), context)) {
                baseControl.setSelect(true);
                selectControl.add(baseControl);
                setCurrentControl(baseControl);
                return true;
            }
        }
        cancelSelect();
        return false;
    }

    /**
     * Hit tests each control's right handle, bottom handle and body in that order; a miss leaves
     * the selection unchanged.
     */
    private boolean AllSelectModeDown(float V_y, float V_x) {
        for (BaseControl baseControl : controls) {
            // Each control is tested against the touch point itself, turned back by that control's
            // own rotation only.
            float y = V_y;
            float x = V_x;
            double rotate = baseControl.getRotate();
            if (rotate % 360 != 0) {
                PointF mPoint = new PointF();
                mPoint.x = x;
                mPoint.y = y;
                PointF centerPoint = baseControl.getMidPoint();
                mPoint = Util.getRotatePointF(centerPoint, mPoint, -rotate);
                x = mPoint.x;
                y = mPoint.y;
            }

            if (Util.isInTheInside(y, x, baseControl.getRightRect(), context)) {
                setCurrentControl(baseControl);
                currentControl.setClickSmallLabelType(BaseControl.ONCLICK_RIGHT_SMALL_LABEL);
                return true;
            }
            if (Util.isInTheInside(y, x, baseControl.getBottomRect(), context)) {
                setCurrentControl(baseControl);
                currentControl.setClickSmallLabelType(BaseControl.ONCLICK_BOTTOM_SMALL_LABEL);
                return true;
            }
            if (Util.isInTheInside(y, x, baseControl.getSelectRect(), context)) {
                setCurrentControl(baseControl);
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike many mode, moving or resizing here applies to every control, whether or not it is
     * flagged as selected.
     */
    private boolean AllSelectModeMove(float y, float x, float dx, float dy) {
        if (getCurrentControl() == null) {
            return true;
        }
        int type = currentControl.getClickSmallLabelType();
        if (type != BaseControl.NO_ONCLICK) {
            if (type == BaseControl.ONCLICK_BOTTOM_SMALL_LABEL) {
                changAllControlSelect(0, dy);
                return true;
            } else if (type == BaseControl.ONCLICK_RIGHT_SMALL_LABEL) {
                changAllControlSelect(dx, 0);
                return true;
            }
        }
        changAllControlTopAndLeft(y, x, dx, dy);
        return false;
    }

    /**
     * 移动选中的控件
     *
     * @param x x距离
     * @param y y距离
     */
    private void changControlTopAndLeft(float x, float y) {
        for (BaseControl baseControl : controls) {
            if (baseControl.isSelect()) {
                baseControl.changLeftAndTop(x, y);
            }
        }
        invalidate();
    }

    /**
     * Moves every control by the same delta.
     */
    private void changAllControlTopAndLeft(float y, float x, float dx, float dy) {
        for (BaseControl baseControl : controls) {
            baseControl.changLeftAndTop(dx, dy);

        }

        invalidate();
    }

    /**
     * Resizes only selected controls by the delta, with false as the third argument.
     */
    private void changControlSelect(float dx, float dy) {

        for (BaseControl baseControl : controls) {
            if (baseControl.isSelect()) {
                baseControl.notifySelectChange(dx, dy, false);
            }
        }
        invalidate();
    }

    /**
     * Resizes every control by the same delta.
     */
    private void changAllControlSelect(float dx, float dy) {
        for (BaseControl baseControl : controls) {
            baseControl.notifySelectChange(dx, dy, false);
        }
        invalidate();
    }

    /**
     * Ends the move state of the current control only.
     */
    private void SingleModeUp() {
        if (currentControl != null)
            currentControl.cancelMove();
    }

    /**
     * Ends the move state of every control.
     */
    private void AllSelectModeUp() {
        for (BaseControl baseControl : controls) {
            baseControl.cancelMove();
        }
    }

    /**
     * Only a control that is both current and selected reacts; if handleSmallLabel returns false,
     * the drag moves the control as a whole. Always returns false.
     */
    private boolean SingleModeMove(float y, float x, float dy, float dx) {
        //直接判断滑动时 选中滑动点
        if (currentControl != null && currentControl.isSelect()) {

            //在移动的时候判断是在小框内还是大框内
            boolean resetSelect = currentControl.handleSmallLabel(dy, dx);
            if (!resetSelect) {
                currentControl.changLeftAndTop(dx, dy);
            }
            invalidate();
        }
        return false;
    }


    /**
     * 锁住或者解锁所有控件的移动
     */

    public void locking(boolean isLocking) {
        for (BaseControl control : controls) {
            if (control.isSelect()) {
                control.setSelect(false);
                control.setHasMoveLabelPermissions(!isLocking);
                if (control == currentControl && hasMoveLabelPermissionsLister != null) {
                    hasMoveLabelPermissionsLister.chang(!isLocking);
                }
            }
        }
        invalidate();

    }

    /**
     * 锁住或者解锁所有控件的移动
     */

    public void lock() {
        BaseControl currentControl = getCurrentControl();
        if (currentControl != null) {
            locking(currentControl.isHasMoveLabelPermissions());
        }
    }

    /**
     * Walks from the last, topmost control down, turning the touch point into each control's frame
     * around its rotation point. Handles of the selected current control are checked first; a body
     * hit deselects the previous control and makes the hit one current. Missing every control
     * clears the selection.
     */
    private boolean SingleModeDown(float V_y, float V_x) {


        for (int i = controls.size() - 1; i >= 0; i--) {


            BaseControl currentRv = controls.get(i);
            float y = V_y;
            float x = V_x;
            //把点击点旋转到控件的坐标系
            double rotate = currentRv.getRotate();
            if (rotate % 360 != 0) {
                PointF mPoint = new PointF();
                mPoint.x = x;
                mPoint.y = y;
                PointF centerPoint = currentRv.getRotatePoint();
                rotate = -rotate;
                mPoint = Util.getRotatePointF(centerPoint, mPoint, rotate);
                x = mPoint.x;
                y = mPoint.y;
            }
            //先判断是否点在当前选中控件的操作区域
            if (currentControl != null && currentControl.isSelect()) {
                if (currentControl.judgeOnClickType(y, x)) {
                    return true;
                }
            }
            //再判断是否在选中的控件内
            if (currentRv.judgeOnClickCurrentControl(y, x)) {
                if (currentControl != null && currentControl != currentRv) {
                    currentControl.setSelect(false);
                }
                setCurrentControl(currentRv);
                invalidate();
                return true;
            }
        }
        cancelSelect();
        return false;
    }

    /**
     * The rectangle is grown by 10 dp on every side; if that converts to 20 px, a rect spanning
     * 100..120 accepts x in (80, 140).
     */
    private boolean isInTheInside(float y, float x, RectF selectRect) {
        float distance = Util.dip2px(context, 10);
        return (y > (selectRect.top - distance) && y < (selectRect.bottom + distance) && x > (selectRect.left - distance) && x < (selectRect.right + distance));
    }

    private boolean isInTheInside(float y, float x, Rect selectRect) {
        float distance = Util.dip2px(context, 10);
        return (y > (selectRect.top - distance) && y < (selectRect.bottom + distance) && x > (selectRect.left - distance) && x < (selectRect.right + distance));
    }

    /**
     * 全部取消选中
     */
    public void cancelSelect() {
        cancelSelect(true);
    }

    /**
     * 全部取消选中
     */
    public void cancelSelect(boolean isInvalidate) {
        simpleCancelSelect(false);
        setCurrentControl(null);
        if (isInvalidate)
            invalidate();
        selectControl.clear();
    }

    /**
     * Sets every control's flag to the value passed, so true selects all.
     */
    private void simpleCancelSelect(boolean select) {
        for (BaseControl baseControl : controls) {
            baseControl.setSelect(select);
        }
    }

    /**
     * Also marks the label as named, so a following save does not advance the default-name
     * counter.
     */
    public void setCurrentLabelNameFile(String currentLabelNameFile) {
        isNameChang = true;
        this.currentLabelNameFile = currentLabelNameFile;
    }

    public String getCurrentLabelNameFile() {
        return currentLabelNameFile;
    }

    public void getStorageLabel(String json) {
        getStorageLabel(json, false);
    }


    public boolean isStop() {
        return isStop.get();
    }

    public void setStop(boolean stop) {
        this.isStop.set(stop);
    }


    /**
     * Sets the stop flag before clearing so in-flight loads and posted resizes bail out;
     * getStorageLabel and changSize clear the flag again when they start.
     */
    public void cancel() {
        setStop(true);
        clear();
    }

    /**
     * 获取保存在模板中的Label
     */
    public void getStorageLabel(File file) {
        String json = null;
        try {
            json = FileUtils.readFileToString(file, "utf8");
        } catch (IOException e) {
            SharedPreferencesManager.saveLabelNameFile(context, null);
            e.printStackTrace();
        }
        if (json == null) {
            ToastUtils.ToastText(context,context.getString(R.string.data_error));
            return;
        }
        getStorageLabel(json);
    }

    /**
     * 左对齐
     */
    public void leftAlign() {
        float minLeft = 0;
        boolean isFirst = true;
        for (BaseControl control : selectControl) {
            float left = control.selectRect.left;
            if (isFirst) {
                isFirst = false;
                minLeft = left;
            }
            if (left < minLeft) {
                minLeft = left;
            }
        }
        for (BaseControl control : selectControl) {
            float distance = control.selectRect.left - minLeft;
            control.selectRect.left -= distance;
            control.selectRect.right -= distance;
            control.getContentRect().left -= distance;
            control.getContentRect().right -= distance;
            control.initSmallLabel();
        }
        invalidate();
    }

    /**
     * 右对齐
     */
    public void rightAlign() {
        float maxRight = 0;
        boolean isFirst = true;
        for (BaseControl control : selectControl) {
            float right = control.selectRect.right;
            if (isFirst) {
                isFirst = false;
                maxRight = right;
            }
            if (right > maxRight) {
                maxRight = right;
            }
        }
        for (BaseControl control : selectControl) {
            float distance = maxRight - control.selectRect.right;
            control.selectRect.left += distance;
            control.selectRect.right += distance;
            control.getContentRect().left += distance;
            control.getContentRect().right += distance;
            control.initSmallLabel();
        }
        invalidate();

    }

    /**
     * 上对齐
     */
    public void topAlign() {
        float minTop = 0;
        boolean isFirst = true;
        for (BaseControl control : selectControl) {
            float top = control.selectRect.top;
            if (isFirst) {
                isFirst = false;
                minTop = top;
            }
            if (top < minTop) {
                minTop = top;
            }
        }
        for (BaseControl control : selectControl) {
            float distance = control.selectRect.top - minTop;
            control.selectRect.top -= distance;
            control.selectRect.bottom -= distance;
            control.getContentRect().top -= distance;
            control.getContentRect().bottom -= distance;
            control.initSmallLabel();
        }
        invalidate();
    }


    /**
     * 下对齐
     */
    public void bottomAlign() {
        float maxBottom = 0;
        boolean isFirst = true;
        for (BaseControl control : selectControl) {
            float bottom = control.selectRect.bottom;
            if (isFirst) {
                isFirst = false;
                maxBottom = bottom;
            }
            if (bottom > maxBottom) {
                maxBottom = bottom;
            }
        }
        for (BaseControl control : selectControl) {
            float distance = maxBottom - control.selectRect.bottom;
            control.selectRect.top += distance;
            control.selectRect.bottom += distance;
            control.getContentRect().top += distance;
            control.getContentRect().bottom += distance;
            control.initSmallLabel();
        }
        invalidate();
    }

    /**
     * 水平钱对齐
     */
    public void horizontallyAlign() {
        float maxWidth = 0;
        boolean isFirst = true;
        float minLeft = 0;
        for (BaseControl control : selectControl) {
            float width = control.selectRect.width();
            if (isFirst) {
                isFirst = false;
                maxWidth = width;
                minLeft = control.selectRect.left;
            }
            if (width > maxWidth) {
                maxWidth = width;
                minLeft = control.selectRect.left;
            }
        }
        float centerLeft = minLeft + (maxWidth / 2);
        for (BaseControl control : selectControl) {
            float distance = (control.selectRect.right + control.selectRect.left) / 2;
            control.changLeftAndTop(centerLeft - distance, 0);
        }
        invalidate();
    }

    /**
     * 垂直对齐
     */
    public void verticalAlign() {

        float maxHeight = 0;
        boolean isFirst = true;
        float minTop = 0;
        for (BaseControl control : selectControl) {
            float height = control.selectRect.height();
            if (isFirst) {
                isFirst = false;
                maxHeight = height;
                minTop = control.selectRect.top;
            }
            if (height > maxHeight) {
                maxHeight = height;
                minTop = control.selectRect.top;
            }
        }
        float centerTop = minTop + (maxHeight / 2);
        for (BaseControl control : selectControl) {

            float distance = (control.selectRect.bottom + control.selectRect.top) / 2;
            control.changLeftAndTop(0, centerTop - distance);
        }
        invalidate();
    }

    /**
     * 内容水平
     */
    public void contentHorizontally() {
        for (BaseControl control : selectControl) {
            control.horizontalCenter();
        }
    }

    /**
     * 内容垂直
     */
    public void contentVertical() {
        for (BaseControl control : selectControl) {
            control.verticalCenter();
        }
    }
}
