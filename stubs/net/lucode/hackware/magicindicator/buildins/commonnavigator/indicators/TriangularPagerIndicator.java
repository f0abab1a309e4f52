/*
 * Stands in for MagicIndicator's TriangularPagerIndicator (not served): a base line along the
 * bottom with a small triangle under the centre of the current title, sliding with the pager's
 * scroll.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class TriangularPagerIndicator extends PositionPagerIndicator {
    private int mLineHeight;
    /**
     * Triangle width and height stay fixed at 14 by 8 dp in this stub, unlike MagicIndicator's
     * class, where setTriangleWidth and setTriangleHeight can change them.
     */
    private final int mTriangleWidth;
    private final int mTriangleHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public TriangularPagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
        mTriangleWidth = UIUtil.dip2px(context, 14);
        mTriangleHeight = UIUtil.dip2px(context, 8);
    }

    public void setLineHeight(int lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public void setLineColor(int lineColor) {
        mPaint.setColor(lineColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, getHeight() - mLineHeight, getWidth(), getHeight(), mPaint);
        if (!hasPositions()) {
            return;
        }
        float center = follow(current().horizontalCenter(), next().horizontalCenter());
        float base = getHeight() - mLineHeight;
        mPath.reset();
        mPath.moveTo(center - mTriangleWidth / 2f, base);
        mPath.lineTo(center + mTriangleWidth / 2f, base);
        mPath.lineTo(center, base - mTriangleHeight);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
