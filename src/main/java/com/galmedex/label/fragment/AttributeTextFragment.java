/*
 * Edits the text attributes of one label element through a TextControl: typeface, alignment,
 * character size, word spacing, line spacing, and the bold, italic, underline and strike-through
 * switches. BaseFragment drives setup in a fixed order. onCreateView inflates the layout, and
 * initView looks up the views that have no @BindView annotation. initBaseData casts baseControl to
 * TextControl and paints its current values, then setLister wires each view to a TextControl
 * setter. User actions write to the control first; labels are refreshed by reading the control
 * back, and switch icons are repainted by listeners registered with the control.
 */
package com.galmedex.label.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galmedex.label.R;
import com.galmedex.label.actvity.SettingFontActivity;
import com.galmedex.label.control.TextControl;
import com.galmedex.label.labelView.LongPressTimeTextView;
import com.galmedex.label.manaegr.PopupWindowManager;
import com.galmedex.label.utils.Cons;
import com.galmedex.label.utils.Util;

public class AttributeTextFragment extends AttributeLabelBaseFragment {
    /**
     * Assigned in initBaseData from baseControl. Every listener in setLister dereferences it, so
     * it must be set before setLister runs, which BaseFragment's call order guarantees.
     */
    private TextControl control;
    @BindView(R.id.tv_f_font_type_name)
    TextView tv_f_font_type_name;
    @BindView(R.id.rl_f_font_type)
    RelativeLayout rl_f_font_type;
    @BindView(R.id.tv_tc_f_show_left)
    TextView tv_tc_f_show_left;
    @BindView(R.id.tv_tc_f_show_right)
    TextView tv_tc_f_show_right;
    @BindView(R.id.tv_tc_f_show_center)
    TextView tv_tc_f_show_center;
    private TextView tv_f_text_one;
    private TextView tv_f_text_one_tow;
    private TextView tv_f_text_one_five;
    private TextView tv_f_text_tow;
    private TextView tv_f_text_custom;
    private TextView tv_f_text_row_custom;
    private LongPressTimeTextView tv_f_text_add;
    private LongPressTimeTextView tv_f_text_less;
    private TextView tv_f_text_info;
    private LongPressTimeTextView tv_f_text_add_size;
    private LongPressTimeTextView tv_f_text_less_size;
    private TextView tv_f_text_size_show;
    @BindView(R.id.iv_label_bold)
    ImageView iv_label_bold;
    @BindView(R.id.iv_label_italic)
    ImageView iv_label_italic;
    @BindView(R.id.iv_label_delete_line)
    ImageView iv_label_delete_line;
    @BindView(R.id.rl_label_italic)
    RelativeLayout rl_label_italic;
    @BindView(R.id.iv_label_underline)
    ImageView iv_label_underline;
    private LinearLayout ll_f_text_row_spacing;

    @Override
    protected void initView() {
        super.initView();
        // ButterKnife.bind has already run when this is called, so only the unannotated views are
        // looked up here; initBaseData and setLister use them right after.
        tv_f_text_add = view.findViewById(R.id.tv_f_text_add);
        tv_f_text_less = view.findViewById(R.id.tv_f_text_less);
        tv_f_text_info = view.findViewById(R.id.tv_f_text_info);

        tv_f_text_one = view.findViewById(R.id.tv_f_text_one);
        tv_f_text_one_tow = view.findViewById(R.id.tv_f_text_one_tow);
        tv_f_text_one_five = view.findViewById(R.id.tv_f_text_one_five);
        tv_f_text_tow = view.findViewById(R.id.tv_f_text_tow);
        tv_f_text_custom = view.findViewById(R.id.tv_f_text_custom);
        ll_f_text_row_spacing = view.findViewById(R.id.ll_f_text_row_spacing);
        tv_f_text_row_custom = view.findViewById(R.id.tv_f_text_row_custom);

        tv_f_text_size_show = view.findViewById(R.id.tv_f_text_size_show);
        tv_f_text_add_size = view.findViewById(R.id.tv_f_text_add_size);
        tv_f_text_less_size = view.findViewById(R.id.tv_f_text_less_size);
    }

    /**
     * Resets all five line-spacing buttons, including the custom one, to the unselected border and
     * black text, so the caller can then highlight exactly one.
     */
    private void cancelAllDouble() {
        tv_f_text_one.setBackgroundResource(R.drawable.tv_border);
        tv_f_text_one_tow.setBackgroundResource(R.drawable.tv_border);
        tv_f_text_one_five.setBackgroundResource(R.drawable.tv_border);
        tv_f_text_tow.setBackgroundResource(R.drawable.tv_border);
        tv_f_text_custom.setBackgroundResource(R.drawable.tv_border);

        tv_f_text_one.setTextColor(context.getResources().getColor(R.color.qmui_config_color_pure_black));
        tv_f_text_one_tow.setTextColor(context.getResources().getColor(R.color.qmui_config_color_pure_black));
        tv_f_text_one_five.setTextColor(context.getResources().getColor(R.color.qmui_config_color_pure_black));
        tv_f_text_tow.setTextColor(context.getResources().getColor(R.color.qmui_config_color_pure_black));
        tv_f_text_custom.setTextColor(context.getResources().getColor(R.color.qmui_config_color_pure_black));
    }

    /**
     * Clears the selected look from all three alignment buttons before one of them is highlighted
     * again.
     */
    private void cancelAllShowPosition() {
        tv_tc_f_show_left.setBackgroundResource(R.drawable.tv_border);
        tv_tc_f_show_right.setBackgroundResource(R.drawable.tv_border);
        tv_tc_f_show_center.setBackgroundResource(R.drawable.tv_border);

        tv_tc_f_show_left.setTextColor(context.getResources().getColor(R.color.qmui_config_color_pure_black));
        tv_tc_f_show_right.setTextColor(context.getResources().getColor(R.color.qmui_config_color_pure_black));
        tv_tc_f_show_center.setTextColor(context.getResources().getColor(R.color.qmui_config_color_pure_black));
    }

    @Override
    protected void setLister() {
        super.setLister();
        rl_f_font_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The font picker reports its choice through a static callback, so it is installed
                // before the activity starts. It receives a bare font name; the control gets the
                // Cons.fontPath prefix plus the name as the path, and the bare name for display.
                SettingFontActivity.callBack = new SettingFontActivity.CallBack() {
                    @Override
                    public void call(String fontName) {
                        control.changTextTypeface(Cons.fontPath + fontName,
                                fontName);
                        // Clearing the static field after the first call stops a later picker from
                        // reaching this fragment's control.
                        SettingFontActivity.callBack = null;
                    }
                };
                Intent intent = new Intent(context, SettingFontActivity.class);
                startActivity(intent);
            }
        });

        // One shared listener serves all three alignment buttons and tells them apart by view id.
        TextShowClickLister textShowClickLister = new TextShowClickLister();
        tv_tc_f_show_left.setOnClickListener(textShowClickLister);
        tv_tc_f_show_right.setOnClickListener(textShowClickLister);
        tv_tc_f_show_center.setOnClickListener(textShowClickLister);

        // Only the four fixed multipliers use this listener; tv_f_text_custom is wired below to
        // the numeric input popup instead.
        DoubleOnclickLister doubleOnclickLister = new DoubleOnclickLister();
        tv_f_text_one.setOnClickListener(doubleOnclickLister);
        tv_f_text_one_tow.setOnClickListener(doubleOnclickLister);
        tv_f_text_one_five.setOnClickListener(doubleOnclickLister);
        tv_f_text_tow.setOnClickListener(doubleOnclickLister);

        // The row-spacing row and the custom button both open the same input popup.
        ll_f_text_row_spacing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputRowSpacing();
            }
        });

        tv_f_text_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputRowSpacing();
            }
        });
        // Each time the view fires its operation, the size is stepped through the control. The
        // label is then re-read with getTEXT_SIZE, so it shows whatever value the control holds
        // afterwards rather than a value computed here.
        tv_f_text_add_size.setLongPressOperation(new LongPressTimeTextView.LongPressOperation() {
            @Override
            public void Operation() {
                control.addWordSize();
                tv_f_text_size_show.setText(String.valueOf(control.getTEXT_SIZE()));
            }
        });
        tv_f_text_less_size.setLongPressOperation(new LongPressTimeTextView.LongPressOperation() {
            @Override
            public void Operation() {
                control.lessWordSize();
                tv_f_text_size_show.setText(String.valueOf(control.getTEXT_SIZE()));
            }
        });

        // Same pattern for word spacing, whose value is shown in tv_f_text_info.
        tv_f_text_add.setLongPressOperation(new LongPressTimeTextView.LongPressOperation() {
            @Override
            public void Operation() {
                control.addWordSpace();
                tv_f_text_info.setText(String.valueOf(control.getWORD_SPACE()));
            }
        });
        tv_f_text_less.setLongPressOperation(new LongPressTimeTextView.LongPressOperation() {
            @Override
            public void Operation() {
                control.lessWordSpace();
                tv_f_text_info.setText(String.valueOf(control.getWORD_SPACE()));
            }
        });
        // Keeps the font name label in step with the control whenever the control reports a new
        // typeface.
        control.setFontTypeChangeLister(new TextControl.FontTypeChangeLister() {
            @Override
            public void change(String fontName) {
                tv_f_font_type_name.setText(fontName);
            }
        });

        // Bold is kept as an int: 0 shows the off icon and any other value shows the on icon.
        control.setTextBoldLister(new TextControl.TextBoldLister() {
            @Override
            public void boldChang(int isBold) {
                if (isBold == 0) {
                    iv_label_bold.setImageResource(R.mipmap.icon_switcher_off);
                } else {
                    iv_label_bold.setImageResource(R.mipmap.icon_switcher_on);
                }
            }
        });

        control.setTextItalicLister(new TextControl.TextItalicLister() {
            @Override
            public void italicChang(int isItalic) {
                if (isItalic == 0) {
                    iv_label_italic.setImageResource(R.mipmap.icon_switcher_off);
                } else {
                    iv_label_italic.setImageResource(R.mipmap.icon_switcher_on);
                }
            }
        });

        // Toggles 0 to 1 and any other value to 0. The icon is not changed here; it is set only by
        // the boldChang listener above and by initBaseData.
        iv_label_bold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (control.getIsBold() == 0) {
                    control.setIsBold(1);
                } else {
                    control.setIsBold(0);
                }
            }
        });

        // Same toggle for italic; the icon is set by the italicChang listener and by initBaseData.
        iv_label_italic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (control.getIsItalic() == 0) {
                    control.setIsItalic(1);
                } else {
                    control.setIsItalic(0);
                }
            }
        });

        // Underline and strike-through are booleans, unlike the 0/1 ints used for bold and italic.
        control.setUnderlineLister(new TextControl.UnderlineLister() {
            @Override
            public void underlineLister(boolean isUnderline) {
                if (isUnderline) {
                    iv_label_underline.setImageResource(R.mipmap.icon_switcher_on);
                } else {
                    iv_label_underline.setImageResource(R.mipmap.icon_switcher_off);
                }
            }
        });
        // Flips the control's underline flag; the icon is set by the underline listener above, not
        // here.
        iv_label_underline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean underline = control.isUnderline();
                control.setUnderline(!underline);
            }
        });
        control.setStrikeThruLister(new TextControl.StrikeThruLister() {
            @Override
            public void strikeThruLister(boolean isStrikeThru) {
                if (isStrikeThru) {
                    iv_label_delete_line.setImageResource(R.mipmap.icon_switcher_on);
                } else {
                    iv_label_delete_line.setImageResource(R.mipmap.icon_switcher_off);

                }
            }
        });
        // Flips strike-through the same way; the icon is set by strikeThruLister.
        iv_label_delete_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean strikeThru = control.isStrikeThru();
                control.setStrikeThru(!strikeThru);
            }
        });
    }

    /**
     * Opens the numeric popup anchored on labelView. On confirm, the typed value is applied as an
     * absolute line spacing in millimetres instead of a multiplier.
     */
    private void inputRowSpacing() {
        popupWindowManager.showPopupWindow(getString(R.string.row_spacing), getString(R.string.company_mm), getString(R.string.row_spacing), labelView);
        popupWindowManager.changIntegerInputType();
        popupWindowManager.setPopCallback(new PopupWindowManager.PopCallback() {
            @Override
            public void callBack(String value) {
                // All multiplier buttons are cleared because a custom value replaces whichever
                // multiplier was active.
                cancelAllDouble();
                // Float.valueOf throws NumberFormatException on text that is not a number. The
                // same Util.twoDecimal result goes to the control and the label, and float
                // concatenation prints a decimal point, so a result of 3 shows as "3.0 mm".
                float v = Util.twoDecimal(Float.valueOf(value));
                control.changSpacingByCustom(v);
                tv_f_text_row_custom.setText(v + " mm");
                tv_f_text_custom.setBackgroundResource(R.drawable.tv_backgroup);
            }
        });
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        // Runs after initView and before setLister. The cast requires the control passed in
        // through setBaseControl to be a TextControl; anything else throws ClassCastException.
        control = (TextControl) baseControl;
        tv_f_text_size_show.setText(String.valueOf(control.getTEXT_SIZE()));
        tv_f_text_info.setText(String.valueOf(control.getWORD_SPACE()));
        // Highlights the button matching the stored alignment. A value equal to none of LEFT,
        // RIGHT or CENTER leaves all three unselected.
        int SHOW_TYPE = control.getSHOW_TYPE();
        if (SHOW_TYPE == control.LEFT) {
            tv_tc_f_show_left.setBackgroundResource(R.drawable.tv_backgroup);
            tv_tc_f_show_left.setTextColor(Color.WHITE);
        } else if (SHOW_TYPE == control.RIGHT) {
            tv_tc_f_show_right.setBackgroundResource(R.drawable.tv_backgroup);
            tv_tc_f_show_right.setTextColor(Color.WHITE);
        } else if (SHOW_TYPE == control.CENTER) {
            tv_tc_f_show_center.setBackgroundResource(R.drawable.tv_backgroup);
            tv_tc_f_show_center.setTextColor(Color.WHITE);
        }

        // Only the on state is painted for the four switches; nothing here sets an off icon.
        if (control.getIsBold() == 1) {
            iv_label_bold.setImageResource(R.mipmap.icon_switcher_on);
        }
        if (control.getIsItalic() == 1) {
            iv_label_italic.setImageResource(R.mipmap.icon_switcher_on);
        }
        if (control.isStrikeThru()) {
            iv_label_delete_line.setImageResource(R.mipmap.icon_switcher_on);
        }
        if (control.isUnderline()) {
            iv_label_underline.setImageResource(R.mipmap.icon_switcher_on);
        }
        tv_f_font_type_name.setText(control.getFontType());
    }

    @Override
    protected void onCreateView() {
        // Inflated without a parent. BaseFragment.onCreateView returns this same view and detaches
        // it from any old parent on reuse.
        view = LayoutInflater.from(context).inflate(R.layout.fragment_attribute_text, null, false);
    }

    /**
     * Stores the tapped alignment in the control and marks that button selected. The clear step
     * runs first, so only one button stays highlighted.
     */
    class TextShowClickLister implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            cancelAllShowPosition();
            switch (v.getId()) {
                case R.id.tv_tc_f_show_left:
                    control.setSHOW_TYPE(control.LEFT);
                    tv_tc_f_show_left.setBackgroundResource(R.drawable.tv_backgroup);
                    tv_tc_f_show_left.setTextColor(context.getResources().getColor(R.color.white));

                    break;
                case R.id.tv_tc_f_show_right:
                    control.setSHOW_TYPE(control.RIGHT);
                    tv_tc_f_show_right.setTextColor(context.getResources().getColor(R.color.white));
                    tv_tc_f_show_right.setBackgroundResource(R.drawable.tv_backgroup);
                    break;
                case R.id.tv_tc_f_show_center:
                    control.setSHOW_TYPE(control.CENTER);
                    tv_tc_f_show_center.setTextColor(context.getResources().getColor(R.color.white));
                    tv_tc_f_show_center.setBackgroundResource(R.drawable.tv_backgroup);
                    break;
            }
        }
    }

    /**
     * Applies a fixed line-spacing multiplier: tv_f_text_one gives 1, tv_f_text_one_tow 1.2,
     * tv_f_text_one_five 1.5 and tv_f_text_tow 2.
     */
    class DoubleOnclickLister implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            cancelAllDouble();
            switch (v.getId()) {
                case R.id.tv_f_text_one:
                    control.changSpacingByDouble(1f);
                    tv_f_text_one.setBackgroundResource(R.drawable.tv_backgroup);
                    tv_f_text_one.setTextColor(context.getResources().getColor(R.color.white));

                    break;
                case R.id.tv_f_text_one_tow:
                    control.changSpacingByDouble(1.2f);
                    tv_f_text_one_tow.setBackgroundResource(R.drawable.tv_backgroup);
                    tv_f_text_one_tow.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                case R.id.tv_f_text_one_five:
                    control.changSpacingByDouble(1.5f);
                    tv_f_text_one_five.setBackgroundResource(R.drawable.tv_backgroup);
                    tv_f_text_one_five.setTextColor(context.getResources().getColor(R.color.white));

                    break;
                case R.id.tv_f_text_tow:
                    control.changSpacingByDouble(2f);
                    tv_f_text_tow.setTextColor(context.getResources().getColor(R.color.white));
                    tv_f_text_tow.setBackgroundResource(R.drawable.tv_backgroup);
                    break;
            }
            // After any multiplier change, the custom label shows what the control reports through
            // getSpacingIsMM, replacing any typed value shown earlier.
            tv_f_text_row_custom.setText(control.getSpacingIsMM());
        }
    }
}
