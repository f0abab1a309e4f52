/*
 * Treats a release over a Button's left or right compound drawable as a separate tap and reports
 * it to that side's listener. Only ACTION_UP is checked, and a side counts only when both its
 * drawable and its listener are set. Any other event goes through normal button handling,
 * including the ordinary click.
 */
package com.galmedex.myxprint.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 左右两边带图标的按钮，点击左图标或右图标分别回调
 */
public class MButton extends AppCompatButton {

    private OnDrawableLeftListener onDrawableLeftListener;
    private OnDrawableRightListener onDrawableRightListener;

    public MButton(Context context) {
        super(context);
    }

    public MButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDrawableLeftListener(OnDrawableLeftListener onDrawableLeftListener) {
        this.onDrawableLeftListener = onDrawableLeftListener;
    }

    public void setOnDrawableRightListener(OnDrawableRightListener onDrawableRightListener) {
        this.onDrawableRightListener = onDrawableRightListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // compoundDrawables: 0左 1上 2右 3下
            Drawable left = getCompoundDrawables()[0];
            Drawable right = getCompoundDrawables()[2];
            // The left zone runs from 0 to the left padding plus the drawable width. Example:
            // padding 16 and an icon 24 wide give x ≤ 40.
            if (left != null && onDrawableLeftListener != null
                    && event.getX() <= getPaddingLeft() + left.getBounds().width()) {
                onDrawableLeftListener.onDrawableLeftClick(this);
                // Consumes the event, so the normal click listener does not fire for this tap.
                return true;
            }
            // Left is tested first, so on a button narrow enough for the zones to overlap, the
            // left listener wins.
            if (right != null && onDrawableRightListener != null
                    && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
                onDrawableRightListener.onDrawableRightClick(this);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public interface OnDrawableLeftListener {
        void onDrawableLeftClick(View view);
    }

    public interface OnDrawableRightListener {
        void onDrawableRightClick(View view);
    }
}
