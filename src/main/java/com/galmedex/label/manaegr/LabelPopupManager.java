/*
 * Builds a 165dp-square popup that plays the label_panda GIF, from a singleton that keeps the
 * first caller's application context. Each getLoadWindow call inflates a new view, replaces the
 * static popupWindow and returns it unshown, so the caller places and dismisses it.
 */
package com.galmedex.label.manaegr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cunoraz.gifview.library.GifView;
import com.galmedex.label.R;
import com.galmedex.label.utils.SizeUtils;

public class LabelPopupManager {
    private static PopupWindow popupWindow;
    private WindowManager.LayoutParams layoutParams;
    private static Context context;

    static class PopWindowHolder {
        private static LabelPopupManager instance = new LabelPopupManager();
    }

    public static LabelPopupManager getInstance(Context con) {
        if (context == null) context = con.getApplicationContext();
        return PopWindowHolder.instance;
    }

    public PopupWindow getLoadWindow() {
        View popView = LayoutInflater.from(context).inflate(R.layout.label_popup_gif, null);
        //找到popwindow中的GifView
        GifView gifView = popView.findViewById(R.id.gv_gif);
        // 创建一个PopuWindow对象
        popupWindow = new PopupWindow(popView, SizeUtils.dp2px(165f), SizeUtils.dp2px(165f));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // Each call replaces the mode, so only SOFT_INPUT_ADJUST_RESIZE takes effect.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        gifView.setGifResource(R.drawable.label_panda);
        return popupWindow;
    }


}
