/*
 * Stands in for MagicIndicator's LinePagerIndicator (not served): a line along the bottom under
 * the current title, as wide as the title (match edge) or its text (wrap content), sliding with
 * the pager's scroll.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class LinePagerIndicator extends PositionPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private int mMode;
    private final float mLineHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasPositions()) {
            return;
        }
        PositionData a = current();
        PositionData b = next();
        // Any mode but MODE_WRAP_CONTENT is drawn edge to edge here, while the library's
        // LinePagerIndicator also has an exact-width mode with a settable line width.
        float left = mMode == MODE_WRAP_CONTENT ? follow(a.mContentLeft, b.mContentLeft)
                : follow(a.mLeft, b.mLeft);
        float right = mMode == MODE_WRAP_CONTENT ? follow(a.mContentRight, b.mContentRight)
                : follow(a.mRight, b.mRight);
        mLineRect.set(left, getHeight() - mLineHeight, right, getHeight());
        canvas.drawRect(mLineRect, mPaint);
    }
}
