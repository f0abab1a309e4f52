/*
 * Draws a vertical ruler of tick marks inside a fixed 250 by 700 pixel rectangle, with a blue
 * cursor line across its middle, and keeps a reading that starts at 3.5 and moves in steps of 0.1.
 * Dragging inside the rectangle, addOneScale or subtractOneScale shifts the int range min..max by
 * whole ticks and stores a pixel offset. The next onDraw, through move, applies that offset to
 * currentValue and to the tick positions, then clears it. Until onMeasure sets unitSpace it is 0,
 * and no step moves anything.
 */
package com.galmedex.myxprint.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class CaliperView extends View {
    /**
     * Tick indices: ticks are drawn for min up to max minus 1, so the default 1 and 71 give 70
     * ticks.
     */
    private int min, max;   //最小刻度  最大刻度
    /**
     * Changed only in move, by offset/unitSpace/10 on each draw that has an offset.
     */
    private double currentValue;
    //右边长刻度起始位置
    private int maxLineLength = 120;
    //右边中刻度起始位置
    private int middleLineLength = 100;
    //右边小刻度起始位置
    private int minLineLength = 60;
    //箭头长度
    private int cursorLength = 200;
    //整个画布的大小
    private RectF contentF;
    //两个刻度之间的距离（单位刻度cm)
    private int unitSpace;
    //画笔
    private Paint paint;
    //每次滑动偏移的数值
    private float offset;
    //底部留的距离用于显示完整
    private float buttomSpace;
    //按下时候的手指的Y轴坐标
    private float lastY;
    //箭头所在的Y轴坐标
    private float originY;
    //最小刻度对应的cm值
    private double originValue;
    //最后显示的数值
    private double lastValue;
    //最上面显示的数值
    private double topValue;
    //标志手指是否在测量首部
    private boolean isSelected;
    //触摸的点
    private PointF pointF = new PointF();
    //上下文
    private Context context;

    public CaliperView(Context context) {
        super(context);
        this.context = context;
        init();

    }

    public CaliperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CaliperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }
    /**
     * 设置刻度尺范围
     *
     * @param min 最小刻度值
     * @param max 最大刻度值
     */
    public void setRange(int min, int max) {
        this.min = min;
        this.max = max;
        // Integer division: min 1 and max 70 give 35, not 35.5.
        originValue = (min + max) / 2;
    }
    @Override
    protected void onDraw(Canvas canvas) {

        paint.setColor(Color.BLACK);
        //绘制画布范围的边界
        canvas.drawRect(contentF, paint);
        canvas.save();
        //裁剪出画布范围
        canvas.clipRect(contentF);
        // The clip cuts off ticks that the offset pushes past the top or bottom.
        move(canvas);
        // Dropping the clip here leaves the cursor line unclipped.
        canvas.restore();
        paint.setColor(Color.BLUE);
        //绘制箭头
        canvas.drawLine(contentF.right, originY, contentF.right - cursorLength, originY, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //自适应缩放
        unitSpace = (int) (contentF.height() - 10) / (70 - 1);
        //画布底部空间
        buttomSpace = 5;
    }

    public void init() {
        paint = new Paint();
        paint.setTextSize(35);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        contentF = new RectF();
        contentF.left = 250;
        contentF.top = 200;
        contentF.right = 500;
        contentF.bottom = 900;
        // (200 + 900) / 2 - 5 gives 545.
        originY = ((contentF.top + contentF.bottom) / 2) - 5;
        lastY = originY;
        //初始化最小刻度尺与最大刻度尺范围(默认1~71)
        min = 1;
        max = 71;
        //初始化最后选中的刻度cm（默认显示3.5cm）
        currentValue = 3.5;
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Drag distance is measured from lastY, which starts at the down point and moves on by the
        // distance each move event has turned into ticks.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //按下
            pointF.x = event.getX();
            // pointF is set only here, so the move branch tests where the drag began, not where
            // the finger is now.
            pointF.y = event.getY();
            lastY = pointF.y;

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            //移动
            if (judgeContentF(pointF)) {//当前触摸点在 画布范围内
                //按下的手指的坐标 与滑动后的手指坐标之差 表标尺运动的距离;
                calculateCaliper((event.getY() - lastY) / 20);
                // Moves lastY by the pixels the rounded step stands for: offset 10 moves it 200,
                // undoing the division by 20.
                lastY += offset * 20;
                invalidate();
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            //弹起
        }
        // Returning true for the down event keeps the move events coming to this view.
        return true;
    }

    //判断是否在画布范围内  返回 true 在画布内
    public boolean judgeContentF(PointF pointF){
        // Strict comparisons, so a point on the edge counts as outside.
        return pointF.x>contentF.left&&pointF.x<contentF.right&&contentF.top<pointF.y&&contentF.bottom>pointF.y;
    }
        /**
     * 计算标尺滑动后 任意两个刻度线间距的整数倍
     *
     * @param offset cm间距
     */
    public void calculateCaliper(float offset) {
        // With unitSpace 10, a 100 pixel drag gives 5, and 5/10 = 0.5 rounds to 1, so offset is
        // 10; a drag of -100 gives -0.5, which Math.round turns into 0.
        this.offset = unitSpace * Math.round(offset / unitSpace);
        if (this.offset != 0) {
           // The int += float narrows the result, so offset 10 adds 1 to min and max.
           this.min += (this.offset / 10);
            this.max += (this.offset / 10);
        }
    }
    /**
     * 对外暴露的方法设置offset的值
     *
     * @param offset
     */
    public void setOffset(float offset) {
        this.offset = offset;
    }
    public float getOffset() {
        return offset;
    }
    public int getUnitSpace() {
        return unitSpace;
    }
    public double getCurrentValue() {
        return currentValue;
    }

    /**
     * 移动刻度尺寸 滑动 具体实现 刻度 绘制
     */
    public void move(Canvas canvas) {
        // A draw with a nonzero offset adds offset/unitSpace/10. For example, offset 10 and
        // unitSpace 10 add 0.1. The offset is cleared once drawn, so a redraw adds nothing.
        if (offset!=0){
            currentValue += (offset/unitSpace/10);
        }

        Log.e("min", String.valueOf(min));
        Log.e("max", String.valueOf(max));
        // i gives the position from the top and j the tick index; each tick sits at top + 5 +
        // i*unitSpace - offset.
        for (int i = 0, j = min; j < max; j++, i++) {
            if (j % 10 == 0) {
                //0.5cm刻度处理
                canvas.drawLine(contentF.right, (contentF.top + buttomSpace) + i * unitSpace - offset, contentF.right - maxLineLength, (contentF.top + buttomSpace) + i * unitSpace - offset, paint);
                // The label is (j+1)/10 in integer division: j 10 gives 1 and j 20 gives 2. It is
                // drawn at x 300, level with the tick.
                canvas.drawText(String.valueOf(((j + 1) / 10)), contentF.right - maxLineLength - 80, (contentF.top + buttomSpace) + i * unitSpace - offset, paint);
                Log.e("(i)%10==0", String.valueOf((contentF.top + buttomSpace) + i * unitSpace - offset));
            } else if (j % 5 == 0) {
                //0.25cm刻度处理
                canvas.drawLine(contentF.right, (contentF.top + buttomSpace) + i * unitSpace - offset, contentF.right - middleLineLength, (contentF.top + buttomSpace) + i * unitSpace - offset, paint);
                Log.e("(i)%5==0)", String.valueOf((contentF.top + buttomSpace) + i * unitSpace - offset));
            } else if (j == min) {
                //0刻度处理
                canvas.drawLine(contentF.right, (contentF.top + buttomSpace) - offset, contentF.right - minLineLength, (contentF.top + buttomSpace) + i * unitSpace - offset, paint);
                Log.e("i==min", String.valueOf((contentF.top + buttomSpace) + i * unitSpace - offset));
            } else {
                Log.e("else", String.valueOf((contentF.top + buttomSpace) + i * unitSpace - offset));
                //0.1cm刻度处理
                canvas.drawLine(contentF.right, (contentF.top + buttomSpace) + i * unitSpace - offset, contentF.right - minLineLength, (contentF.top + buttomSpace) + i * unitSpace - offset, paint);
            }

        }
        // Clearing the offset means later redraws draw the ticks unshifted and leave currentValue
        // alone.
        offset = 0;

    }

    public void addOneScale() {
        // unitSpace/10 is int division, so 10 gives one tick index per call; setting offset to
        // unitSpace makes the next draw add 0.1.
        this.min += unitSpace/ 10;
        this.max += unitSpace/10;

        this.offset = this.unitSpace;

        invalidate();
    }

    public void subtractOneScale() {
        this.min -= this.unitSpace/10;

        // When min would go below 0 the step is undone with no redraw, so min stops at 0.
        if (this.min<0) {
            this.offset = 0;
            this.min += this.unitSpace/10;
        }else {
            this.max -= this.unitSpace/10;

            // The negative offset makes the next draw subtract 0.1 and shift the ticks down by
            // unitSpace.
            this.offset = -this.unitSpace;
            invalidate();
        }
    }

}
