/*
 * Makes a text view act as a step button. A tap runs the operation once. A long press runs it at
 * once and then every REPEAT_INTERVAL ms on the main thread, until the finger lifts or the gesture
 * is cancelled. isRepeating and the posted runnable are the shared state, and onTouchEvent ends
 * them both.
 */
package com.galmedex.label.labelView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 加减按钮：点一下执行一次操作，按住不放时每隔一段时间重复执行，松开停止
 */
public class LongPressTimeTextView extends AppCompatTextView {
    /**
     * 长按重复的间隔
     */
    private static final long REPEAT_INTERVAL = 100;

    public interface LongPressOperation {
        void Operation();
    }

    private LongPressOperation longPressOperation;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isRepeating = false;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            // Guards against a run that was already queued when the press ended.
            if (!isRepeating) return;
            if (longPressOperation != null) longPressOperation.Operation();
            handler.postDelayed(this, REPEAT_INTERVAL);
        }
    };

    public LongPressTimeTextView(Context context) {
        this(context, null);
    }

    public LongPressTimeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LongPressTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (longPressOperation != null) longPressOperation.Operation();
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the release that follows does not
                // also fire onClick. Holding one second past the long-press delay gives about
                // eleven operations.
                isRepeating = true;
                handler.post(repeat);
                return true;
            }
        });
    }

    public void setLongPressOperation(LongPressOperation longPressOperation) {
        this.longPressOperation = longPressOperation;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Repeating stops before the superclass handles the event, so no further repeat runs after
        // release.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            isRepeating = false;
            handler.removeCallbacks(repeat);
        }
        return super.onTouchEvent(event);
    }
}
