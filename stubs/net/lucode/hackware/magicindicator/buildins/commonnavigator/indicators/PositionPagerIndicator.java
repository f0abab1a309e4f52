/*
 * Stands in for no MagicIndicator class (not served): the part shared by the LinePagerIndicator
 * and TriangularPagerIndicator stand-ins. Keeps the titles' positions and the pager's scroll, and
 * finds where the mark stands between the current title and the next one.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

abstract class PositionPagerIndicator extends View implements IPagerIndicator {
    private List<PositionData> mPositionDataList;
    private int mPosition;
    private float mOffset;

    PositionPagerIndicator(Context context) {
        super(context);
    }

    boolean hasPositions() {
        return mPositionDataList != null && !mPositionDataList.isEmpty();
    }

    PositionData current() {
        return mPositionDataList.get(Math.min(mPosition, mPositionDataList.size() - 1));
    }

    PositionData next() {
        int current = Math.min(mPosition, mPositionDataList.size() - 1);
        return mPositionDataList.get(Math.min(current + 1, mPositionDataList.size() - 1));
    }

    /**
     * The value as far from the current title's towards the next title's as the pager has scrolled.
     */
    float follow(int current, int next) {
        return current + (next - current) * mOffset;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (mOffset == 0) {
            mPosition = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
        invalidate();
    }
}
