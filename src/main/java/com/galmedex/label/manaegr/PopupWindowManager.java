/*
 * Shows a full-screen popup with a title, a prompt, one input field and cancel and confirm
 * buttons, and hands the trimmed input to the registered PopCallback on confirm. Callers get the
 * instance, which resets isJudge to true and re-inflates the view for a new screen, then may set
 * isJudge, the input type and the callback, and call showPopupWindow. Because showPopupWindow
 * clears the field, setEt_pop only prefills text when called after it. The callback and the input
 * type stay on the instance from one popup to the next until changed or until the view is
 * re-inflated.
 */
package com.galmedex.label.manaegr;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmedex.label.R;
import com.galmedex.label.utils.Util;

/**
 * Singleton. One inflated input view is reused for every popup shown from the same screen.
 */
public class PopupWindowManager {
    private PopupWindow popupWindow;
    private View view;
    private TextView tv_pop_title;
    private TextView tv_pop_content;
    //是否判断输入框不为空
    private boolean isJudge=true;

    public boolean isJudge() {
        return isJudge;
    }

    /**
     * 设置是否判断输入框不为空
     * @param judge true需要判断，false不需要判断
     */
    public void setJudge(boolean judge) {
        // getInstance puts this back to true, so false has to be set after each getInstance call.
        isJudge = judge;
    }

    private EditText et_pop;
    private Button cancel;
    private Button determine;

    private PopupWindowManager() {
    }

    public interface PopCallback {
        void callBack(String content);
    }

    /**
     * Not cleared after use, so a later popup that sets no callback reports to the previous one.
     */
    private PopCallback popCallback;
    Context context=null;

    public void setPopCallback(PopCallback popCallback) {
        this.popCallback = popCallback;
    }

    public static PopupWindowManager getInstance(Context con) {

        // The view is inflated with the caller's context, and again when another screen calls, so
        // a closed screen is not kept by the view.
        if (PopupWindowManagerHolder.instance.view == null || PopupWindowManagerHolder.instance.view.getContext() != con) {

            // Toasts and string lookups use this application context, while the inflated view
            // keeps the caller's context.
            PopupWindowManagerHolder.instance.context=con.getApplicationContext();
            PopupWindowManagerHolder.instance.view = LayoutInflater.from(con).inflate(R.layout.pop_input, null, false);
            PopupWindowManagerHolder.instance.tv_pop_title = PopupWindowManagerHolder.instance.view.findViewById(R.id.tv_pop_title);
            PopupWindowManagerHolder.instance.tv_pop_content = PopupWindowManagerHolder.instance.view.findViewById(R.id.tv_pop_content);
            PopupWindowManagerHolder.instance.et_pop = PopupWindowManagerHolder.instance.view.findViewById(R.id.et_pop);
            PopupWindowManagerHolder.instance.cancel = PopupWindowManagerHolder.instance.view.findViewById(R.id.cancel);
            PopupWindowManagerHolder.instance.determine = PopupWindowManagerHolder.instance.view.findViewById(R.id.determine);
        }
        PopupWindowManagerHolder.instance.setJudge(true);
        return PopupWindowManagerHolder.instance;
    }

    public void setEt_pop(String et_string) {
        // Text equal to the please_enter_content string becomes an empty field so the hint shows
        // instead; a null argument throws NullPointerException.
        if(et_string.equals(context.getString(R.string.please_enter_content))){
            et_string="";
        }
        this.et_pop.setText(et_string);
    }

    /**
     * @param title       标题
     * @param content     提示
     * @param contentHint 提示输入框内容
     * @param parent      展示PopupWindow的父布局
     */
    public void showPopupWindow(String title, String content, String contentHint, View parent) {

        tv_pop_title.setText(title);
        tv_pop_content.setText(content);
        et_pop.setText("");
        et_pop.setHint(contentHint);
        MyOnClickListener listener = new MyOnClickListener();
        cancel.setOnClickListener(listener);
        determine.setOnClickListener(listener);
        // The view is reused and may still sit in the previous popup's container; a view can have
        // only one parent, so it is detached before a new PopupWindow takes it.
        ViewGroup parentView = (ViewGroup) view.getParent();
        if (parentView != null) {
            parentView.removeView(view);
        }
        // 创建一个PopuWindow对象
        // 参数2,3：指明popupwindow的宽度和高度
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // The second call replaces the first mode, leaving SOFT_INPUT_ADJUST_RESIZE.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置点击popupwindow外屏幕其它地方消失
        popupWindow.setOutsideTouchable(true);
        // Focusable lets the EditText take the keyboard; the empty BitmapDrawable gives the window
        // a background, which older Android versions need before outside touches dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // parent only supplies the window token; NO_GRAVITY at 0,0 puts the full-screen window at
        // the top-left.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }


    class MyOnClickListener implements View.OnClickListener {
        //实现点击事件
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.cancel) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            } else if (id == R.id.determine) {
                // Trimmed, so input of only spaces counts as empty.
                String pop_content = et_pop.getText().toString().trim();
                // With isJudge false even empty text reaches the callback; a callback exception is
                // printed and toasted, and the popup still closes.
                if(!isJudge){
                    try {
                        if (popCallback != null) {
                            popCallback.callBack(pop_content);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.ToastText(context,context.getString(R.string.abnormal_data));
                    }
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    return;
                }
                // With isJudge true, empty input gets a toast and the popup stays open.
                if (!pop_content.equals("")) {
                    try {
                        if (popCallback != null) {
                            popCallback.callBack(pop_content);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.ToastText(context,context.getString(R.string.abnormal_data));
                    }
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                } else {
                    Util.ToastText(context,context.getString(R.string.please_improve_the_parameters));
                }
            }
            // Runs after every click on either button, including an empty confirm that leaves the
            // popup open, so the field then takes numbers even if text input had been chosen.
            changDecimalInputType();
        }
    }

    /**
     * 改变输入框为数字键盘，并且可以输入小数点和负号
     */
    public void changDecimalInputType() {
        // Number class with the decimal and signed flags, so input such as -12.5 can be typed.
        et_pop.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
    }
    /**
     * 改变输入框为数字键盘，与小数输入相同
     */
    public void changIntegerInputType() {
        changDecimalInputType();
    }
    /**
     * 改变输入框为默认文本输入
     */
    public void changOrdinaryInputType() {
        //设其可以输入中文
        et_pop.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    static class PopupWindowManagerHolder {
        private static PopupWindowManager instance = new PopupWindowManager();
    }
}
