/*
 * Provides a shared attribute panel for editing one label element through a BaseControl: position,
 * size, rotation and name. initView looks up the panel's views, initBaseData gets the popup
 * manager and the LabelView, and initData copies the control's current values into the text
 * fields. setLister then wires the user actions back to the control. The control reports size and
 * position changes through two listeners, which refresh the displayed millimetre values, so edits
 * made by typing, by long-pressing or on the canvas all show up in the panel.
 */
package com.galmedex.label.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmedex.label.R;
import com.galmedex.label.control.BaseControl;
import com.galmedex.label.labelView.LabelView;
import com.galmedex.label.labelView.LongPressTimeTextView;
import com.galmedex.label.manaegr.PopupWindowManager;

/**
 * Subclasses inherit the panel logic. The baseControl, view and lifecycle hooks (initView,
 * initBaseData, initData, setLister) come from BaseFragment.
 */
public abstract class AttributeLabelBaseFragment extends BaseFragment {



    /**
     * The four rotation buttons. Exactly one is highlighted after a click, and RotateOnClickLister
     * maps each to 0, 90, 180 or 270.
     */
    protected TextView tv_f_base_zero,tv_f_base_ninety,tv_f_base_hundred_eighty,tv_f_base_tow_hundred_seventy;

    protected TextView tv_qr_horizontal,tv_qr_vertical;

    /**
     * Clickable rows that open a numeric input popup for left, top, width and height.
     */
    protected RelativeLayout rl_qr_chang_left,rl_qr_chang_top,rl_qr_chang_w,rl_qr_chang_h;

    protected RelativeLayout rl_f_label_chang_h,rl_f_label_chang_w;

    protected TextView tv_f_base_top_show,tv_f_base_left_show;

    protected TextView tv_qr_level_low,tv_qr_level_in,tv_qr_level_height,tv_qr_level_strong;

    protected TextView tv_f_base_name;

    /**
     * Obtained through getInstance(context). Each row click replaces the popup callback, so only
     * the row clicked last receives the typed value.
     */
    protected PopupWindowManager popupWindowManager;

    protected TextView tv_f_base_h_show,tv_f_base_w_show;

    /**
     * Long-press buttons that step height and width by calling the control's add and less methods.
     */
    protected LongPressTimeTextView tv_f_base_add_h,tv_f_base_less_h,tv_f_base_add_w,tv_f_base_less_w;

    protected LongPressTimeTextView tv_f_base_add_top,tv_f_base_less_top,tv_f_base_add_left,tv_f_base_less_left;

    /**
     * Set in onCreate from getActivity(), and used for resources and the popup manager.
     */
    protected Context context;

    protected LabelView labelView;

    /**
     * When false, the width and height rows are hidden. It is read only inside initBaseData, so it
     * must be set before that runs.
     */
    public boolean isChangHW = true;

    /**
     * Changing this after initBaseData has no visible effect, since nothing else reads the flag.
     */
    public void setChangHW(boolean changHW) {
        isChangHW = changHW;
    }

    /**
     * Uses rows that initView assigns, so initView must have run before initBaseData calls this.
     */
    private void noChangHW(){
        rl_qr_chang_h.setVisibility(View.GONE);
        rl_qr_chang_w.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        popupWindowManager = PopupWindowManager.getInstance(context);
        // The default true keeps the size rows visible. Passing false to setChangHW beforehand
        // removes them.
        if(!isChangHW) noChangHW();
        // labelView is later used as the anchor argument of every showPopupWindow call.
        labelView = baseControl.getLabelView();
    }

    @Override
    protected void initView() {
        // view is the fragment's inflated root from BaseFragment. findViewById returns null for an
        // id the layout lacks, and that shows up later as a null field.
        tv_f_base_zero = view.findViewById(R.id.tv_f_base_zero);
        tv_f_base_ninety = view.findViewById(R.id.tv_f_base_ninety);
        tv_f_base_hundred_eighty = view.findViewById(R.id.tv_f_base_hundred_eighty);
        tv_f_base_tow_hundred_seventy = view.findViewById(R.id.tv_f_base_tow_hundred_seventy);

        tv_qr_horizontal = view.findViewById(R.id.tv_qr_horizontal);
        tv_qr_vertical = view.findViewById(R.id.tv_qr_vertical);

        rl_qr_chang_left = view.findViewById(R.id.rl_qr_chang_left);
        rl_qr_chang_top = view.findViewById(R.id.rl_qr_chang_top);
        rl_qr_chang_w = view.findViewById(R.id.rl_qr_chang_w);
        rl_qr_chang_h = view.findViewById(R.id.rl_qr_chang_h);

        tv_f_base_top_show = view.findViewById(R.id.tv_f_base_top_show);
        tv_f_base_left_show = view.findViewById(R.id.tv_f_base_left_show);

        tv_qr_level_low = view.findViewById(R.id.tv_qr_level_low);
        tv_qr_level_in = view.findViewById(R.id.tv_qr_level_in);
        tv_qr_level_height = view.findViewById(R.id.tv_qr_level_height);
        tv_qr_level_strong = view.findViewById(R.id.tv_qr_level_strong);

        tv_f_base_name = view.findViewById(R.id.tv_f_base_name);

        tv_f_base_h_show = view.findViewById(R.id.tv_f_base_h_show);
        tv_f_base_w_show = view.findViewById(R.id.tv_f_base_w_show);

        tv_f_base_add_h = view.findViewById(R.id.tv_f_base_add_h);
        tv_f_base_less_h = view.findViewById(R.id.tv_f_base_less_h);
        tv_f_base_add_w = view.findViewById(R.id.tv_f_base_add_w);
        tv_f_base_less_w = view.findViewById(R.id.tv_f_base_less_w);

        tv_f_base_add_top = view.findViewById(R.id.tv_f_base_add_top);
        tv_f_base_less_top = view.findViewById(R.id.tv_f_base_less_top);
        tv_f_base_add_left = view.findViewById(R.id.tv_f_base_add_left);
        tv_f_base_less_left = view.findViewById(R.id.tv_f_base_less_left);

    }

    @Override
    protected void initData() {
        // Fills the panel from the control's current state before any listener is set, so the
        // first display matches the element.
        initPosition();
        initWH();
        tv_f_base_name.setText(baseControl.getName());
        initRotate();
    }

    /**
     * Highlights the button for the quarter the rotation falls in. For example, 135 lands in [90,
     * 180) and highlights the ninety button. Values below 0 or at 360 and above highlight nothing,
     * and other buttons are left as the layout set them.
     */
    private void initRotate(){
        double rotate = baseControl.getRotate();
        if(rotate >= 0 && rotate < 90){
            tv_f_base_zero.setBackgroundResource(R.drawable.tv_select_backgroup);
            tv_f_base_zero.setTextColor(context.getResources().getColor(R.color.white));
        } else  if(rotate >= 90 && rotate < 180){
            tv_f_base_ninety.setBackgroundResource(R.drawable.tv_select_backgroup);
            tv_f_base_ninety.setTextColor(context.getResources().getColor(R.color.white));
        }else  if (rotate >= 180 && rotate < 270) {
            tv_f_base_hundred_eighty.setBackgroundResource(R.drawable.tv_select_backgroup);
            tv_f_base_hundred_eighty.setTextColor(context.getResources().getColor(R.color.white));
        }else  if(rotate >= 270 && rotate < 360){
            tv_f_base_tow_hundred_seventy.setBackgroundResource(R.drawable.tv_select_backgroup);
            tv_f_base_tow_hundred_seventy.setTextColor(context.getResources().getColor(R.color.white));
        }
    }


    /**
     * Shows the control's height and width with " mm" appended. For example, a true height of 12.5
     * displays as "12.5 mm".
     */
    private void initWH(){
        tv_f_base_h_show.setText(String.valueOf(baseControl.getTrueH())+" mm");
        tv_f_base_w_show.setText(String.valueOf(baseControl.getTrueW())+" mm");
    }
    private void initPosition(){
        tv_f_base_left_show.setText(String.valueOf(baseControl.getTrueLeft())+" mm");
        tv_f_base_top_show.setText(String.valueOf(baseControl.getTrueTop())+" mm");
    }


    @Override
    protected void setLister() {

        // Registers callbacks so that when the control changes its size or position, the panel
        // redraws the millimetre text. Without them the labels would keep the values from
        // initData.
        baseControl.setWhChangLister(new BaseControl.WHChangLister() {
            @Override
            public void chang() {
                initWH();
            }
        });

        baseControl.setPositionChangLister(new BaseControl.PositionChangLister() {
            @Override
            public void chang() {
                initPosition();
            }
        });


        // Opening the popup, switching it to integer input and then installing the callback
        // happens for each click. The callback turns the entered text into a float with
        // Float.valueOf and passes the control itself plus the value to selfChangLeft.
        rl_qr_chang_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowManager.showPopupWindow(getString(R.string.position_left), getString(R.string.company_mm),getString(R.string.position_left),labelView);
                popupWindowManager.changIntegerInputType();
                popupWindowManager.setPopCallback(new PopupWindowManager.PopCallback() {
                    @Override
                    public void callBack(String edValue) {
                        // Float.valueOf("12") gives 12.0f. Text that is not a number makes it
                        // throw NumberFormatException.
                        float left = Float.valueOf(edValue);
                        baseControl.selfChangLeft(baseControl,left,true);
                    }
                });
            }
        });

        // Same flow as the left row, applied to the top position through selfChangTop.
        rl_qr_chang_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowManager.showPopupWindow(getString(R.string.position_top), getString(R.string.company_mm),getString(R.string.position_top),labelView);
                popupWindowManager.changIntegerInputType();
                popupWindowManager.setPopCallback(new PopupWindowManager.PopCallback() {
                    @Override
                    public void callBack(String edValue) {
                        float top = Float.valueOf(edValue);
                        baseControl.selfChangTop(baseControl,top,true);
                    }
                });
            }
        });


        // Same flow for width. This row and the height row below are hidden when isChangHW was
        // false at initBaseData.
        rl_qr_chang_w.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowManager.showPopupWindow(getString(R.string.position_w), getString(R.string.company_mm),getString(R.string.position_w),labelView);
                popupWindowManager.changIntegerInputType();
                popupWindowManager.setPopCallback(new PopupWindowManager.PopCallback() {
                    @Override
                    public void callBack(String edValue) {
                        float w = Float.valueOf(edValue);
                        baseControl.selfChangW(baseControl,w,true);
                    }
                });
            }
        });

        rl_qr_chang_h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowManager.showPopupWindow(getString(R.string.position_h), getString(R.string.company_mm),getString(R.string.position_h),labelView);
                popupWindowManager.changIntegerInputType();
                popupWindowManager.setPopCallback(new PopupWindowManager.PopCallback() {
                    @Override
                    public void callBack(String edValue) {
                        float h = Float.valueOf(edValue);
                        baseControl.selfChangH(baseControl,h,true);
                    }
                });
            }
        });

        // The two centering buttons delegate straight to the control. The displayed position is
        // refreshed through the position listener above.
        tv_qr_horizontal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    baseControl.horizontalCenter();
            }
        });

        tv_qr_vertical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    baseControl.verticalCenter();
            }
        });

        // Each step goes through the control. The size and position listeners then update the
        // shown values, so these handlers touch no text themselves.
        tv_f_base_less_h.setLongPressOperation(new LongPressTimeTextView.LongPressOperation() {
            @Override
            public void Operation() {
                baseControl.lessH();
            }
        });

        tv_f_base_less_w.setLongPressOperation(new LongPressTimeTextView.LongPressOperation() {
            @Override
            public void Operation() {
                baseControl.lessW();
            }
        });

        tv_f_base_add_h.setLongPressOperation(new LongPressTimeTextView.LongPressOperation() {
            @Override
            public void Operation() {
                baseControl.addH();
            }
        });


        tv_f_base_add_w.setLongPressOperation(new LongPressTimeTextView.LongPressOperation() {
            @Override
            public void Operation() {
                baseControl.addW();
            }
        });

        tv_f_base_add_top.setLongPressOperation(new LongPressTimeTextView.LongPressOperation() {
            @Override
            public void Operation() {
                baseControl.addTop();
            }
        });

        tv_f_base_less_top.setLongPressOperation(new LongPressTimeTextView.LongPressOperation() {
            @Override
            public void Operation() {
                baseControl.lessTop();
            }
        });

        tv_f_base_add_left.setLongPressOperation(new LongPressTimeTextView.LongPressOperation() {
            @Override
            public void Operation() {
                baseControl.addLeft();
            }
        });

        tv_f_base_less_left.setLongPressOperation(new LongPressTimeTextView.LongPressOperation() {
            @Override
            public void Operation() {
                baseControl.lessLeft();
            }
        });

        // A single listener instance serves all four rotation buttons and tells them apart by view
        // id.
        RotateOnClickLister rotateOnClickLister = new RotateOnClickLister();
        tv_f_base_zero.setOnClickListener(rotateOnClickLister);
        tv_f_base_ninety.setOnClickListener(rotateOnClickLister);
        tv_f_base_hundred_eighty.setOnClickListener(rotateOnClickLister);
        tv_f_base_tow_hundred_seventy.setOnClickListener(rotateOnClickLister);

    }

    /**
     * Resets all four rotation buttons to black text on their border drawables. The 270 button
     * uses tv_border_si while the other three use tv_border_san, so the reset must keep that
     * difference.
     */
    private void cancelRotateBackground() {
        tv_f_base_zero.setBackgroundResource(R.drawable.tv_border_san);
        tv_f_base_ninety.setBackgroundResource(R.drawable.tv_border_san);
        tv_f_base_hundred_eighty.setBackgroundResource(R.drawable.tv_border_san);
        tv_f_base_tow_hundred_seventy.setBackgroundResource(R.drawable.tv_border_si);

        tv_f_base_zero.setTextColor(context.getResources().getColor(R.color.qmui_config_color_pure_black));
        tv_f_base_ninety.setTextColor(context.getResources().getColor(R.color.qmui_config_color_pure_black));
        tv_f_base_hundred_eighty.setTextColor(context.getResources().getColor(R.color.qmui_config_color_pure_black));
        tv_f_base_tow_hundred_seventy.setTextColor(context.getResources().getColor(R.color.qmui_config_color_pure_black));
    }

    /**
     * Handles a rotation click: it un-highlights all four buttons, highlights the clicked one, and
     * sends its angle to the control.
     */
    class RotateOnClickLister implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            // Clearing every button first ensures that only the newly clicked one ends up
            // highlighted.
            cancelRotateBackground();
            // An id matching no case leaves rotate at 0, so the control would receive 0 with no
            // button highlighted.
            int rotate = 0;
            switch (view.getId()){
                case R.id.tv_f_base_zero:
                    rotate = 0;
                    tv_f_base_zero.setBackgroundResource(R.drawable.tv_select_backgroup);
                    tv_f_base_zero.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                case R.id.tv_f_base_ninety:
                    rotate = 90;
                    tv_f_base_ninety.setBackgroundResource(R.drawable.tv_select_backgroup);
                    tv_f_base_ninety.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                case R.id.tv_f_base_hundred_eighty:
                    rotate = 180;
                    tv_f_base_hundred_eighty.setBackgroundResource(R.drawable.tv_select_backgroup);
                    tv_f_base_hundred_eighty.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                case R.id.tv_f_base_tow_hundred_seventy:
                    rotate = 270;
                    tv_f_base_tow_hundred_seventy.setBackgroundResource(R.drawable.tv_select_backgroup);
                    tv_f_base_tow_hundred_seventy.setTextColor(context.getResources().getColor(R.color.white));
                    break;
            }
            // For example, a click on the ninety button sends 90 to changRotate.
            baseControl.changRotate(rotate);

        }
    }

}
