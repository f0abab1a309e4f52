/*
 * Settings panel that edits a LabelView owned by the host LabelActivity and keeps its own widgets
 * in step with that view. onCreateView inflates the layout and takes the popup anchor `root` and
 * `label_view` from the activity. initBaseData and setLister both dereference `label_view`, so
 * they rely on onCreateView having run first. setLister wires each row so that a click opens the
 * shared PopupWindowManager dialog, parses the typed text and pushes it into `label_view`. It also
 * registers listeners on `label_view`, so changes made elsewhere flow back into the text views.
 * The two direction groups follow the same pattern: the cancel*Background helper resets all four
 * buttons, then tailDirection or printfDirection highlights one.
 */
package com.galmedex.label.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.galmedex.label.R;
import com.galmedex.label.actvity.LabelActivity;
import com.galmedex.label.labelView.LabelView;
import com.galmedex.label.labelView.LongPressTimeTextView;
import com.galmedex.label.labelView.background.BitmapPaperBackground;
import com.galmedex.label.labelView.background.DefaultBackground;
import com.galmedex.label.manaegr.PopupWindowManager;
import com.galmedex.label.manaegr.SharedPreferencesManager;
import com.galmedex.label.utils.Util;

public class AttributeFragment extends BaseFragment {

    /**
     * Set in onCreateView only when the host activity is a LabelActivity; `root` and `label_view`
     * are then read from it on the following lines.
     */
    private  LabelActivity labelActivity;
    /**
     * Anchor view passed as the last argument to every showPopupWindow call in this class.
     */
    View root;
    private  String zhang = null;
    private String currentLanguage = "auto";
    static  String[] languages;
    /**
     * The label being edited, shared with the activity. Every setter and every listener
     * registration in this class acts on this one instance.
     */
    LabelView label_view;

    //按钮
    @BindView(R.id.tv_f_label_paper_right_margin)
    TextView tv_f_label_paper_right_margin;
    @BindView(R.id.tv_f_label_paper_bottom_margin)
    TextView tv_f_label_paper_bottom_margin;
    @BindView(R.id.tv_f_label_tail_top)
    TextView tv_f_label_tail_top;
    @BindView(R.id.tv_f_label_tail_bottom)
    TextView tv_f_label_tail_bottom;
    @BindView(R.id.tv_f_label_tail_left)
    TextView tv_f_label_tail_left;
    @BindView(R.id.tv_f_label_tail_right)
    TextView tv_f_label_tail_right;
    @BindView(R.id.iv_label_mirror)
    ImageView iv_label_mirror;
    @BindView(R.id.rl_label_h)
    RelativeLayout rl_label_h;
    @BindView(R.id.rl_label_w)
    RelativeLayout rl_label_w;
    @BindView(R.id.rl_f_label_name)
    RelativeLayout rl_f_label_name;
    @BindView(R.id.tv_f_label_name)
    TextView tv_f_label_name;
    @BindView(R.id.rl_label_tail)
    RelativeLayout rl_label_tail;
    @BindView(R.id.rl_label_printf_concentration)
    RelativeLayout rl_label_printf_concentration;
    @BindView(R.id.tv_f_label_zero)
    TextView tv_f_label_zero;
    @BindView(R.id.tv_f_label_ninety)
    TextView tv_f_label_ninety;
    @BindView(R.id.tv_f_label_hundred_eighty)
    TextView tv_f_label_hundred_eighty;
    @BindView(R.id.tv_f_label_tow_hundred_seventy)
    TextView tv_f_label_tow_hundred_seventy;
    @BindView(R.id.tv_label_W)
    TextView tv_label_W;
    @BindView(R.id.tv_label_H)
    TextView tv_label_H;
    @BindView(R.id.tv_label_back_pic)
    TextView tv_label_back_pic;
    @BindView(R.id.tv_label_back_pic_clear)
    TextView tv_label_back_pic_clear;
    @BindView(R.id.tv_label_printf_concentration)
    TextView tv_label_printf_concentration;
    @BindView(R.id.scroll_view)
    ScrollView scroll_view;
    @BindView(R.id.tv_label_tail)
    TextView tv_label_tail;
    @BindView(R.id.tv_f_label_tail_add)
    LongPressTimeTextView tv_f_label_tail_add;
    @BindView(R.id.tv_f_label_tail_less)
    LongPressTimeTextView tv_f_label_tail_less;
    @BindView(R.id.rl_label_tail_direction)
    RelativeLayout rl_label_tail_direction;
    /**
     * One instance from getInstance is reused by every row. Each click handler sets the input
     * type, shows the dialog and installs its own PopCallback, so the handler clicked last decides
     * where the entered text goes.
     */
    private PopupWindowManager popupWindowManager;//弹框管理类


    @Override
    protected void initData() {
        super.initData();
        // The concentration text starts from the stored threshold rather than from `label_view`.
        // The ConcentrationChangLister registered in setLister overwrites it later.
        tv_label_printf_concentration.setText(String.valueOf(SharedPreferencesManager.getThreshold(context)));
        // Brings the clear-background button in line with whatever background `label_view` already
        // has.
        initBackPic();
    }

    @Override
    protected void onCreateView() {
        // Inflated with no parent and attachToRoot false; the result goes into the `view` field
        // that BaseFragment declares.
        view = LayoutInflater.from(context).inflate(R.layout.label_fragment, null, false);
        popupWindowManager = PopupWindowManager.getInstance(context);
        if (getActivity() instanceof LabelActivity) labelActivity = (LabelActivity) getActivity();
        root = labelActivity.getRoot();
        label_view = labelActivity.getLabel_view();
    }

    @Override
    protected void showFragment() {
        super.showFragment();
        SharedPreferencesManager.getPaperSurplus(context);
    }


    @Override
    protected void initBaseData() {
        super.initBaseData();
        zhang = context.getString(R.string.zhang);
        Util.Post(new Runnable() {
            @Override
            public void run() {
                tv_label_tail.setText(String.valueOf(label_view.getTail()));
                // tailDirection only highlights; it does not reset the other three buttons first.
                // The listener paths call cancelTailBackground before it for that reason.
                tailDirection(label_view.getTAIL_DIRECTION());
                printfDirection(label_view.getPrintingDirection());
                // Margins appear here as bare numbers. Later updates come as strings through
                // BottomChangLister and RightChangLister.
                tv_f_label_paper_bottom_margin.setText(String.valueOf(label_view.getBottomMargin()));
                tv_f_label_paper_right_margin.setText(String.valueOf(label_view.getRightMargin()));
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Registers every click handler and every LabelView listener. The LabelView listeners are the
     * reverse path: they copy values from `label_view` back into this panel's widgets.
     */
    @Override
    protected void setLister() {
        //右边距
        tv_f_label_paper_right_margin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog allows a decimal point, but the callback parses with Integer.valueOf.
                // For example, "2.5" throws NumberFormatException and ends in the toast.
                popupWindowManager.changDecimalInputType();
                // Pre-fills the dialog with the current margin, so confirming without edits writes
                // the same value back.
                popupWindowManager.setEt_pop(String.valueOf(label_view.getRightMargin()));
                popupWindowManager.showPopupWindow(context.getString(R.string.paper_right_margin_no), context.getString(R.string.please_input_right_margin), context.getString(R.string.paper_right_margin), root);
                // Installed after the dialog is shown. Each call replaces the callback left by
                // whichever row was opened before.
                popupWindowManager.setPopCallback(new PopupWindowManager.PopCallback() {
                    @Override
                    public void callBack(String text) {
                        // Any text that Integer.valueOf rejects shows a toast and keeps the old
                        // margin, as the other fields do.
                        try {
                            Integer rightMargin = Integer.valueOf(text);
                            label_view.setRightMargin(rightMargin);
                        } catch (Exception e) {
                            Util.ToastText(context, getString(R.string.abnormal_data));
                        }
                    }
                });
            }
        });
        //底部边距
        tv_f_label_paper_bottom_margin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowManager.changDecimalInputType();
                popupWindowManager.setEt_pop(String.valueOf(label_view.getBottomMargin()));
                popupWindowManager.showPopupWindow(context.getString(R.string.paper_bottom_margin_no), context.getString(R.string.please_input_bottom_margin), context.getString(R.string.paper_bottom_margin), root);
                popupWindowManager.setPopCallback(new PopupWindowManager.PopCallback() {
                    @Override
                    public void callBack(String text) {
                        // Same rule as the right margin: rejected text keeps the bottom margin.
                        try {
                            Integer bottomMargin = Integer.valueOf(text);
                            label_view.setBottomMargin(bottomMargin);
                        } catch (Exception e) {
                            Util.ToastText(context, getString(R.string.abnormal_data));
                        }
                    }
                });
            }
        });
        //标签背景图片
        tv_label_back_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local shadows the field and casts getActivity() without a type check.
                LabelActivity labelActivity = (LabelActivity) getActivity();
                // The bitmap callback is registered before selectImage starts the picker, so it is
                // in place when an image comes back.
                labelActivity.setSelectImageLister(new LabelActivity.SelectImageLister() {
                    @Override
                    public void callBack(Bitmap bitmap) {
                        // Swaps in a bitmap background, turns the clear button to its selected
                        // style through initBackPic, then invalidates so the label redraws with
                        // the picture.
                        label_view.setLabelViewBackgroundInterface(new BitmapPaperBackground(context, bitmap));
                        initBackPic();
                        label_view.invalidate();
                    }
                });

                labelActivity.selectImage();
            }
        });
        //清除背景图片
        tv_label_back_pic_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A DefaultBackground means there is no picture, so nothing is cleared and the
                // button keeps its current style.
                if (label_view.getLabelViewBackgroundInterface() instanceof DefaultBackground) return;
                label_view.clearBitmap();
                // Uses the same not-selected style that initBackPic gives a DefaultBackground.
                tv_label_back_pic_clear.setBackgroundResource(R.drawable.qr_button_not_select_style);
            }
        });
        //进纸空白
        rl_label_tail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the margin rows, the current tail is not pre-filled with setEt_pop before
                // the dialog opens.
                popupWindowManager.changIntegerInputType();
                popupWindowManager.showPopupWindow(getString(R.string.tail_length),
                        getString(R.string.set_label_content), getString(R.string.tail_length), root);
                popupWindowManager.setPopCallback(new PopupWindowManager.PopCallback() {
                    @Override
                    public void callBack(String text) {
                        try {
                            // Whole numbers only: "12" becomes 12, while "12.5" or an empty string
                            // goes to the catch.
                            Integer tail = Integer.valueOf(text);
                            label_view.setTail(tail);
                        } catch (Exception e) {
                            Util.ToastText(context, getString(R.string.abnormal_data));
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
        //镜像
        iv_label_mirror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flips the mode. The row visibility and switcher icon change in the
                // MirrorChangLister below, not here.
                label_view.setMirrorMode(!label_view.isMirrorMode());
            }
        });
        // Listeners from here to the concentration listener are the reverse path, copying
        // `label_view` changes into this panel.
        label_view.setBottomChangLister(new LabelView.BottomChangLister() {
            @Override
            public void chang(String bottom) {
                tv_f_label_paper_bottom_margin.setText(String.valueOf(bottom));
            }
        });
        label_view.setRightChangLister(new LabelView.RightChangLister() {
            @Override
            public void chang(String right) {
                tv_f_label_paper_right_margin.setText(String.valueOf(right));
            }
        });
        label_view.setMirrorChangLister(new LabelView.MirrorChangLister() {
            @Override
            public void chang(boolean isMirrorMode) {
                // Turning mirror mode on reveals the tail length and tail direction rows; turning
                // it off hides both with GONE, so they take no space.
                if (isMirrorMode) {
                    iv_label_mirror.setImageResource(R.mipmap.icon_switcher_on);
                    rl_label_tail.setVisibility(View.VISIBLE);
                    rl_label_tail_direction.setVisibility(View.VISIBLE);
                    // Posted so the scroll runs after layout, when rl_label_tail has a real
                    // height. It scrolls by twice that height to bring the two newly shown rows
                    // into view.
                    scroll_view.post(new Runnable() {
                        @Override
                        public void run() {
                            scroll_view.smoothScrollBy(0, rl_label_tail.getHeight() * 2);
                        }
                    });
                } else {
                    iv_label_mirror.setImageResource(R.mipmap.icon_switcher_off);
                    rl_label_tail.setVisibility(View.GONE);
                    rl_label_tail_direction.setVisibility(View.GONE);
                }
            }
        });
        //空白
        label_view.setTailChangLister(new LabelView.TailChangLister() {
            @Override
            public void changLength(float l) {
                // Adds " mm" after the value from Util.twoDecimal. initBaseData writes getTail()
                // without the unit, so the suffix appears only after the first change.
                tv_label_tail.setText(String.valueOf(Util.twoDecimal(l)) + " mm");
            }

            @Override
            public void changDirection(int direction) {
                // Resets all four tail buttons, then highlights the one for the new direction, so
                // only one stays selected.
                cancelTailBackground();
                tailDirection(direction);
            }
        });
        label_view.setLabelNameChangeLister(new LabelView.LabelNameChangeLister() {
            @Override
            public void changName(String s) {
                tv_f_label_name.setText(s);
            }
        });
        label_view.setPrintingDirectionLister(new LabelView.PrintingDirectionLister() {
            @Override
            public void chang(int direction) {
                cancelDirectionBackground();
                printfDirection(direction);
            }
        });
        label_view.setWHChangLister(new LabelView.WHChangLister() {
            @Override
            public void changW(float w) {
                // Plain float concatenation: 40.0f shows as "40.0 mm".
                tv_label_W.setText(w + " mm");
            }

            @Override
            public void changH(float h) {
                tv_label_H.setText(h + " mm");
            }
        });
        label_view.setConcentrationChangLister(new LabelView.ConcentrationChangLister() {
            @Override
            public void changConcentration(int con) {
                tv_label_printf_concentration.setText(String.valueOf(con));
            }
        });
        //标签浓度按钮监听
        rl_label_printf_concentration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowManager.showPopupWindow(getString(R.string.threshold), getString(R.string.two_value_pro),
                        getString(R.string.threshold), root);
                // Here the input type is switched after the dialog is shown, the reverse of the
                // margin and name rows.
                popupWindowManager.changIntegerInputType();
                popupWindowManager.setPopCallback(new PopupWindowManager.PopCallback() {
                    @Override
                    public void callBack(String text) {
                        try {
                            Integer concentration = Integer.valueOf(text);
                            label_view.setPrintfConcentration(concentration);
                            // Shows the text as typed, not the parsed value: "007" is stored as 7
                            // but displayed as "007".
                            tv_label_printf_concentration.setText(text);
                        } catch (Exception e) {
                            Util.ToastText(context, getString(R.string.abnormal_data));
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        //标签高度
        rl_label_h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowManager.showPopupWindow(getString(R.string.label_h), getString(R.string.set_label_content),
                        getString(R.string.label_h), root);
                // Integer keyboard, but the value is parsed as a Float: "30" becomes 30.0 and
                // shows as "30.0 mm".
                popupWindowManager.changIntegerInputType();
                popupWindowManager.setPopCallback(new PopupWindowManager.PopCallback() {
                    @Override
                    public void callBack(String text) {
                        try {
                            Float h = Float.valueOf(text);
                            label_view.changHeight(h);
                            tv_label_H.setText(h + " mm");
                        } catch (Exception e) {
                            Util.ToastText(context, getString(R.string.abnormal_data));
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        //标签宽度
        rl_label_w.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowManager.showPopupWindow(getString(R.string.label_w), getString(R.string.set_label_content),
                        getString(R.string.label_w), root);
                // Decimal keyboard for width, so "25.5" parses to 25.5f and shows as "25.5 mm".
                popupWindowManager.changDecimalInputType();
                popupWindowManager.setPopCallback(new PopupWindowManager.PopCallback() {
                    @Override
                    public void callBack(String text) {
                        try {
                            Float w = Float.valueOf(text);
                            label_view.changWidth(w);
                            tv_label_W.setText(w + " mm");
                        } catch (Exception e) {
                            Util.ToastText(context, getString(R.string.abnormal_data));
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        //标签名称
        rl_f_label_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowManager.changOrdinaryInputType();
                popupWindowManager.showPopupWindow(getString(R.string.label_name), getString(R.string.please_input_name),
                        getString(R.string.label_name), root);
                popupWindowManager.setPopCallback(new PopupWindowManager.PopCallback() {
                    @Override
                    public void callBack(String text) {
                        try {
                            // The name text is updated before setName. If setName throws, the
                            // panel already shows the new name while the toast appears.
                            tv_f_label_name.setText(text);
                            label_view.setName(text);
                        } catch (Exception e) {
                            Util.ToastText(context, getString(R.string.abnormal_data));
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // One listener instance serves all four rotation buttons and tells them apart by view id;
        // the tail buttons below share one instance the same way.
        PrintingDirectionClickListener printingDirectionClickListener = new PrintingDirectionClickListener();
        tv_f_label_zero.setOnClickListener(printingDirectionClickListener);
        tv_f_label_ninety.setOnClickListener(printingDirectionClickListener);
        tv_f_label_hundred_eighty.setOnClickListener(printingDirectionClickListener);
        tv_f_label_tow_hundred_seventy.setOnClickListener(printingDirectionClickListener);
        TailDirectionClickListener tailDirectionClickListener = new TailDirectionClickListener();
        tv_f_label_tail_top.setOnClickListener(tailDirectionClickListener);
        tv_f_label_tail_bottom.setOnClickListener(tailDirectionClickListener);
        tv_f_label_tail_left.setOnClickListener(tailDirectionClickListener);
        tv_f_label_tail_right.setOnClickListener(tailDirectionClickListener);
        // Tail length steps up or down through the LongPressTimeTextView long-press operations.
        // The new value reaches the screen through TailChangLister.changLength.
        tv_f_label_tail_add.setLongPressOperation(new LongPressTimeTextView.LongPressOperation() {
            @Override
            public void Operation() {
              label_view.addTail();
            }
        });
        tv_f_label_tail_less.setLongPressOperation(new LongPressTimeTextView.LongPressOperation() {
            @Override
            public void Operation() {
                label_view.lessTail();
            }
        });
    }

    // tail direction: 0 left, 1 right, 2 top, 3 bottom
    private void tailDirection(int direction) {
        // Values outside 0 to 3 match no case and leave every tail button as it was.
        switch (direction) {
            case 2:
                tv_f_label_tail_top.setBackgroundResource(R.drawable.tv_select_backgroup);
                tv_f_label_tail_top.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case 3:
                tv_f_label_tail_bottom.setBackgroundResource(R.drawable.tv_select_backgroup);
                tv_f_label_tail_bottom.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case 0:
                tv_f_label_tail_left.setBackgroundResource(R.drawable.tv_select_backgroup);
                tv_f_label_tail_left.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case 1:
                tv_f_label_tail_right.setBackgroundResource(R.drawable.tv_select_backgroup);
                tv_f_label_tail_right.setTextColor(context.getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * Takes the rotation in degrees, 0, 90, 180 or 270; any other value highlights nothing.
     * Callers reset the group first with cancelDirectionBackground.
     */
    private void printfDirection(int direction) {
        switch (direction) {
            case 0:
                tv_f_label_zero.setBackgroundResource(R.drawable.tv_select_backgroup);
                tv_f_label_zero.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case 90:
                tv_f_label_ninety.setBackgroundResource(R.drawable.tv_select_backgroup);
                tv_f_label_ninety.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case 180:
                tv_f_label_hundred_eighty.setBackgroundResource(R.drawable.tv_select_backgroup);
                tv_f_label_hundred_eighty.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case 270:
                tv_f_label_tow_hundred_seventy.setBackgroundResource(R.drawable.tv_select_backgroup);
                tv_f_label_tow_hundred_seventy.setTextColor(context.getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * Returns all four tail buttons to the unselected look. The right button gets tv_border_si
     * while the other three get tv_border_san.
     */
    private void cancelTailBackground() {
        tv_f_label_tail_top.setBackgroundResource(R.drawable.tv_border_san);
        tv_f_label_tail_bottom.setBackgroundResource(R.drawable.tv_border_san);
        tv_f_label_tail_left.setBackgroundResource(R.drawable.tv_border_san);
        tv_f_label_tail_right.setBackgroundResource(R.drawable.tv_border_si);

        tv_f_label_tail_top.setTextColor(context.getResources().getColor(R.color.qmui_config_color_pure_black));
        tv_f_label_tail_bottom.setTextColor(context.getResources().getColor(R.color.qmui_config_color_pure_black));
        tv_f_label_tail_left.setTextColor(context.getResources().getColor(R.color.qmui_config_color_pure_black));
        tv_f_label_tail_right.setTextColor(context.getResources().getColor(R.color.qmui_config_color_pure_black));

    }

    /**
     * Same reset for the rotation buttons; the 270 button is the one given tv_border_si.
     */
    private void cancelDirectionBackground() {
        tv_f_label_zero.setBackgroundResource(R.drawable.tv_border_san);
        tv_f_label_ninety.setBackgroundResource(R.drawable.tv_border_san);
        tv_f_label_hundred_eighty.setBackgroundResource(R.drawable.tv_border_san);
        tv_f_label_tow_hundred_seventy.setBackgroundResource(R.drawable.tv_border_si);
        tv_f_label_zero.setTextColor(context.getResources().getColor(R.color.qmui_config_color_pure_black));
        tv_f_label_ninety.setTextColor(context.getResources().getColor(R.color.qmui_config_color_pure_black));
        tv_f_label_hundred_eighty.setTextColor(context.getResources().getColor(R.color.qmui_config_color_pure_black));
        tv_f_label_tow_hundred_seventy.setTextColor(context.getResources().getColor(R.color.qmui_config_color_pure_black));
    }

    /**
     * 切换标签 更改标签背景显示状态按钮
     */
    public void initBackPic() {
        // Selected style when a picture background is set, not-selected style for
        // DefaultBackground. Called when the fragment loads and after a new image is applied.
        if (label_view.getLabelViewBackgroundInterface() instanceof DefaultBackground) {
            tv_label_back_pic_clear.setBackgroundResource(R.drawable.qr_button_not_select_style);
        } else {
            tv_label_back_pic_clear.setBackgroundResource(R.drawable.qr_button_select_style);
        }
    }


    /**
     * Maps the clicked button's id to degrees, starting from 0, so an unmatched id sets 0. This
     * handler only resets the group; printfDirection draws the highlight, and in this class it
     * runs from initBaseData and from the PrintingDirectionLister.
     */
    class PrintingDirectionClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            cancelDirectionBackground();
            int direction = 0;
            switch (v.getId()) {
                case R.id.tv_f_label_zero:
                    direction = 0;
                    break;
                case R.id.tv_f_label_ninety:
                    direction = 90;
                    break;
                case R.id.tv_f_label_hundred_eighty:
                    direction = 180;
                    break;
                case R.id.tv_f_label_tow_hundred_seventy:
                    direction = 270;
                    break;
            }
            label_view.setPrintingDirection(direction);
        }
    }

    /**
     * Maps the clicked button to the tail code listed above tailDirection: top 2, bottom 3, left
     * 0, right 1. The default is 2, so an unmatched id selects top. The highlight is redrawn by
     * TailChangLister.changDirection.
     */
    class TailDirectionClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            cancelTailBackground();
            int direction = 2;
            switch (v.getId()) {
                case R.id.tv_f_label_tail_top:
                    direction = 2;
                    break;
                case R.id.tv_f_label_tail_bottom:
                    direction = 3;
                    break;
                case R.id.tv_f_label_tail_left:
                    direction = 0;
                    break;
                case R.id.tv_f_label_tail_right:
                    direction = 1;
                    break;
            }
            label_view.setTAIL_DIRECTION(direction);
        }
    }
}
