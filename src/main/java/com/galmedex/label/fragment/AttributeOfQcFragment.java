/*
 * Runs the attribute panel for a label element driven by a QcControl. It inflates the panel and
 * shows the element's text size, word spacing, type name, text position and alignment as read from
 * the control. User edits go back to that control through clicks, long presses, a selection
 * dialog, a number popup and a camera scan. Listeners registered on the control repaint the type
 * label and the selected position and alignment buttons. The fields currentTextPositionView and
 * currentTextAlignView each hold the one highlighted button of their group, which shows the
 * tv_backgroup background and white text.
 */
package com.galmedex.label.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galmedex.label.R;
import com.galmedex.label.control.QcControl;
import com.galmedex.label.labelView.LongPressTimeTextView;
import com.galmedex.label.manaegr.PopupWindowManager;
import com.galmedex.label.utils.AlertDialogUtils;
import com.galmedex.label.utils.Cons;
import com.galmedex.label.utils.PermissionUtil;
import com.galmedex.label.utils.Util;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.encode.CodeManager;

public class AttributeOfQcFragment extends AttributeLabelBaseFragment {
    @BindView(R.id.tv_qc_f_scan_change_content)
    TextView tv_qc_f_scan_change_content;
    @BindView(R.id.rl_qc_f_scan_change_content)
    RelativeLayout rl_qc_f_scan_change_content;
    @BindView(R.id.rl_f_qc_adjust)
    RelativeLayout rl_f_qc_adjust;
    @BindView(R.id.tv_f_qc_current_type)
    TextView tv_f_qc_current_type;
    /**
     * Same object as baseControl, cast in initBaseData and null before then, so every use in
     * setLister and in the click handlers needs initBaseData to have run first.
     */
    private QcControl control;
    private TextView tv_qc_f_no_text;
    private TextView tv_qc_f_above;
    private TextView tv_qc_f_below;
    private TextView tv_qc_f_left;
    private TextView tv_qc_f_center;
    private TextView tv_qc_f_right;
    private RelativeLayout rl_qc_f_typeface_size;
    private TextView tv_qc_f_typeface_size;
    private LongPressTimeTextView tv_qc_f_less_word_space;
    private TextView tv_qc_f_word_space;
    private LongPressTimeTextView tv_qc_f_add_word_space;
    private LongPressTimeTextView tv_qc_f_add_size;
    private LongPressTimeTextView tv_qc_f_less_size;
    /**
     * Highlighted button of the position group, set in initTextPosition and afterwards moved only
     * by TextPositionChangLister.
     */
    private TextView currentTextPositionView;
    /**
     * Highlighted button of the alignment group, set in initTextAlign and afterwards moved only by
     * TextStateChangLister.
     */
    private TextView currentTextAlignView;


    @Override
    protected void onCreateView() {
        // Stored in the inherited view field, which initView then searches with findViewById for
        // the buttons that are not bound by annotation.
        view = LayoutInflater.from(context).inflate(R.layout.fragment_attribute_qc, null, false);
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        // The super call comes first because it fills baseControl, and the cast requires the
        // attached control to be a QcControl.
        control = (QcControl) baseControl;
        // Both highlight helpers dereference buttons looked up in initView, so initView must have
        // run before this method or these calls throw NullPointerException.
        initTextPosition();
        initTextAlign();
        int text_size = control.getTEXT_SIZE();
        tv_qc_f_typeface_size.setText(String.valueOf(text_size));
        tv_qc_f_word_space.setText(String.valueOf(control.getWORD_SPACE()));
        tv_f_qc_current_type.setText(control.getCurrentType());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果（在界面上显示）
        if (requestCode == Cons.ONE_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                // getStringExtra returns null when the scanner put no codedContent extra, and that
                // null is passed on to the control as it is.
                String codeContent = data.getStringExtra("codedContent");
                control.changContent(codeContent);
            }
        }
    }

    @Override
    protected void setLister() {
        super.setLister();
        // These control listeners repaint the panel when the control reports a change; the
        // position and alignment buttons below only call the control and leave the repainting to
        // these listeners.
        control.setTextStateChangLister(new TextStateChangLister());
        control.setTextPositionChangLister(new TextPositionChangLister());
        control.setTypeChangLister(new QcControl.TypeChangLister() {
            @Override
            public void chang(String currentType) {
                tv_f_qc_current_type.setText(currentType);
            }
        });
        rl_f_qc_adjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogUtils.showSelectDialog(getActivity(),
                        CodeManager.QC_NAME_TYPES, context.getString(R.string.please_select_qc_types), new AlertDialogUtils.SelectCallBack() {
                            @Override
                            public void onClick(int selection) {
                                // The dialog's selection index picks the matching entry of
                                // CodeManager.QC_NAME_TYPES, so index 1 passes the second type
                                // name; the label text changes through TypeChangLister, not here.
                                control.changType(CodeManager.QC_NAME_TYPES[selection]);
                            }
                        });
            }
        });
        // One shared listener per button group tells the buttons apart by view id.
        TextPositionOnClickLister textPositionOnClickLister = new TextPositionOnClickLister();
        tv_qc_f_below.setOnClickListener(textPositionOnClickLister);
        tv_qc_f_no_text.setOnClickListener(textPositionOnClickLister);
        tv_qc_f_above.setOnClickListener(textPositionOnClickLister);
        TextAlignOnClickLister textAlignOnClickLister = new TextAlignOnClickLister();
        tv_qc_f_center.setOnClickListener(textAlignOnClickLister);
        tv_qc_f_left.setOnClickListener(textAlignOnClickLister);
        tv_qc_f_right.setOnClickListener(textAlignOnClickLister);
        tv_qc_f_add_size.setLongPressOperation(new LongPressTimeTextView.LongPressOperation() {
            @Override
            public void Operation() {
                // The display is re-read from the control after each step instead of being counted
                // here, so it shows whatever value the control actually kept.
                control.addWordSize();
                tv_qc_f_typeface_size.setText(String.valueOf(control.getTEXT_SIZE()));
            }
        });
        tv_qc_f_less_size.setLongPressOperation(new LongPressTimeTextView.LongPressOperation() {
            @Override
            public void Operation() {
                control.lessWordSize();
                tv_qc_f_typeface_size.setText(String.valueOf(control.getTEXT_SIZE()));
            }
        });
        tv_qc_f_add_word_space.setLongPressOperation(new LongPressTimeTextView.LongPressOperation() {
            @Override
            public void Operation() {
                control.addWordSpace();
                tv_qc_f_word_space.setText(String.valueOf(control.getWORD_SPACE()));
            }
        });
        tv_qc_f_less_word_space.setLongPressOperation(new LongPressTimeTextView.LongPressOperation() {
            @Override
            public void Operation() {
                control.lessWordSpace();
                tv_qc_f_word_space.setText(String.valueOf(control.getWORD_SPACE()));
            }
        });
        rl_qc_f_typeface_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowManager.showPopupWindow(getString(R.string.typeface_size), getString(R.string.typeface_size), getString(R.string.size), labelView);
                popupWindowManager.changIntegerInputType();
                popupWindowManager.setPopCallback(new PopupWindowManager.PopCallback() {
                    @Override
                    public void callBack(String size) {
                        // Integer.valueOf throws NumberFormatException on text that is not a
                        // decimal integer or lies outside the int range, such as 3000000000; input
                        // "14" passes 14 to the control and shows 14 as typed.
                        Integer tyfaceSize = Integer.valueOf(size);
                        control.changTypeFaceSize(tyfaceSize);
                        tv_qc_f_typeface_size.setText(String.valueOf(tyfaceSize));
                    }
                });
            }
        });
        rl_qc_f_scan_change_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission a toast is the only result; no permission request is
                // made here.
                if (PermissionUtil.checkCameraScanPermission(context)) {
                    Intent intent = new Intent(context, CaptureActivity.class);
                    // The scanned text comes back through onActivityResult under this same request
                    // code.
                    startActivityForResult(intent, Cons.ONE_CODE_SCAN);
                } else {
                    Util.ToastText(context, context.getString(R.string.no_scan_permission));
                }
            }
        });

    }

    /**
     * Returns false without calling the control when the above button is already highlighted;
     * otherwise it requests TEXT_ABOVE and returns true, and the highlight moves later in
     * TextPositionChangLister.
     */
    private boolean changTextTopPosition(QcControl qrOfCode) {
        if (currentTextPositionView == tv_qc_f_above) {
            return false;
        }
        qrOfCode.changTextPosition(QcControl.TEXT_ABOVE);
        return true;
    }


    /**
     * Same pattern for the no-text button: a repeat tap on the highlighted button returns false
     * and sends nothing.
     */
    private boolean changTextNoPosition(QcControl qrOfCode) {
        if (currentTextPositionView == tv_qc_f_no_text) {
            return false;
        }
        qrOfCode.changTextPosition(QcControl.TEXT_NONE);
        return true;
    }

    /**
     * Same pattern for the below button, which requests TEXT_BELOW.
     */
    private boolean changTextButtonPosition(QcControl qrOfCode) {
        if (currentTextPositionView == tv_qc_f_below) {
            return false;
        }
        qrOfCode.changTextPosition(QcControl.TEXT_BELOW);
        return true;
    }

    /**
     * Highlights the button that matches the control's TEXT_STATE; any value outside the three
     * ALIGN constants falls back to highlighting the center button.
     */
    private void initTextAlign() {
        int textState = control.getTEXT_STATE();
        switch (textState) {
            case QcControl.ALIGN_CENTER:
                currentTextAlignView = tv_qc_f_center;
                break;
            case QcControl.ALIGN_LEFT:
                currentTextAlignView = tv_qc_f_left;
                break;
            case QcControl.ALIGN_RIGHT:
                currentTextAlignView = tv_qc_f_right;
                break;
            default:
                currentTextAlignView = tv_qc_f_center;
        }
        // Only the chosen button is restyled; the other two keep the styling from the layout.
        currentTextAlignView.setBackgroundResource(R.drawable.tv_backgroup);
        currentTextAlignView.setTextColor(context.getResources().getColor(R.color.white));
    }

    /**
     * Highlights the button that matches DRAW_TEXT_POSITION; an unrecognised value falls back to
     * the below button.
     */
    private void initTextPosition() {
        int textPosition = control.getDRAW_TEXT_POSITION();
        switch (textPosition) {
            case QcControl.TEXT_BELOW:
                currentTextPositionView = tv_qc_f_below;
                break;
            case QcControl.TEXT_NONE:
                currentTextPositionView = tv_qc_f_no_text;
                break;
            case QcControl.TEXT_ABOVE:
                currentTextPositionView = tv_qc_f_above;
                break;
            default:
                currentTextPositionView = tv_qc_f_below;
        }
        currentTextPositionView.setBackgroundResource(R.drawable.tv_backgroup);
        currentTextPositionView.setTextColor(context.getResources().getColor(R.color.white));
    }

    @Override
    protected void initView() {
        super.initView();
        // These views are found by hand and not through @BindView, and they must be assigned
        // before initBaseData and setLister use them.
        tv_qc_f_no_text = this.view.findViewById(R.id.tv_qc_f_no_text);
        tv_qc_f_above = this.view.findViewById(R.id.tv_qc_f_above);
        tv_qc_f_below = this.view.findViewById(R.id.tv_qc_f_below);
        tv_qc_f_left = this.view.findViewById(R.id.tv_qc_f_left);
        tv_qc_f_center = this.view.findViewById(R.id.tv_qc_f_center);
        tv_qc_f_right = this.view.findViewById(R.id.tv_qc_f_right);
        rl_qc_f_typeface_size = this.view.findViewById(R.id.rl_qc_f_typeface_size);
        tv_qc_f_typeface_size = this.view.findViewById(R.id.tv_qc_f_typeface_size);
        tv_qc_f_add_word_space = this.view.findViewById(R.id.tv_qc_f_add_word_space);
        tv_qc_f_less_word_space = this.view.findViewById(R.id.tv_qc_f_less_word_space);
        tv_qc_f_add_size = this.view.findViewById(R.id.tv_qc_f_add_size);
        tv_qc_f_less_size = this.view.findViewById(R.id.tv_qc_f_less_size);
        tv_qc_f_word_space = this.view.findViewById(R.id.tv_qc_f_word_space);
    }

    /**
     * Sends the alignment constant for the tapped button without comparing it to the current one;
     * TextStateChangLister ignores a repeat of the alignment that is already highlighted.
     */
    class TextAlignOnClickLister implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_qc_f_center) {
                control.changTextAlign(QcControl.ALIGN_CENTER);
            } else if (id == R.id.tv_qc_f_left) {
                control.changTextAlign(QcControl.ALIGN_LEFT);
            } else if (id == R.id.tv_qc_f_right) {
                control.changTextAlign(QcControl.ALIGN_RIGHT);
            }
        }
    }

    /**
     * Routes each position button to its changText…Position helper, whose same-button check drops
     * a repeat tap before it reaches the control.
     */
    class TextPositionOnClickLister implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_qc_f_below) {
                changTextButtonPosition(control);
            } else if (id == R.id.tv_qc_f_no_text) {
                changTextNoPosition(control);
            } else if (id == R.id.tv_qc_f_above) {
                changTextTopPosition(control);
            }
        }
    }

    /**
     * For a known position it gives the old button tv_border and black text, moves the pointer,
     * then highlights the new one. There is no same-button check, so TEXT_BELOW arriving while
     * below is current gives that button tv_border and then tv_backgroup, and it ends up
     * highlighted. An unknown position skips the switch and only re-applies the highlight to the
     * current button.
     */
    class TextPositionChangLister implements QcControl.TextPositionChangLister {
        @Override
        public void chang(int textPosition) {
            switch (textPosition) {
                case QcControl.TEXT_BELOW:
                    currentTextPositionView.setBackgroundResource(R.drawable.tv_border);
                    currentTextPositionView.setTextColor(context.getResources().getColor(R.color.qmui_config_color_pure_black));
                    currentTextPositionView = tv_qc_f_below;
                    break;
                case QcControl.TEXT_NONE:
                    currentTextPositionView.setBackgroundResource(R.drawable.tv_border);
                    currentTextPositionView.setTextColor(context.getResources().getColor(R.color.qmui_config_color_pure_black));
                    currentTextPositionView = tv_qc_f_no_text;
                    break;
                case QcControl.TEXT_ABOVE:
                    currentTextPositionView.setBackgroundResource(R.drawable.tv_border);
                    currentTextPositionView.setTextColor(context.getResources().getColor(R.color.qmui_config_color_pure_black));
                    currentTextPositionView = tv_qc_f_above;
                    break;
            }
            currentTextPositionView.setBackgroundResource(R.drawable.tv_backgroup);
            currentTextPositionView.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    /**
     * Repaints like the position listener, but returns before any style change when the reported
     * alignment is already highlighted; an unknown alignment only re-applies the highlight.
     */
    class TextStateChangLister implements QcControl.TextStateChangLister {
        @Override
        public void chang(int textAlign) {
            switch (textAlign) {
                case QcControl.ALIGN_LEFT:
                    if (currentTextAlignView == tv_qc_f_left) {
                        return;
                    }
                    currentTextAlignView.setBackgroundResource(R.drawable.tv_border);
                    currentTextAlignView.setTextColor(context.getResources().getColor(R.color.qmui_config_color_pure_black));
                    currentTextAlignView = tv_qc_f_left;
                    break;
                case QcControl.ALIGN_CENTER:
                    if (currentTextAlignView == tv_qc_f_center) {
                        return;
                    }
                    currentTextAlignView.setBackgroundResource(R.drawable.tv_border);
                    currentTextAlignView.setTextColor(context.getResources().getColor(R.color.qmui_config_color_pure_black));
                    currentTextAlignView = tv_qc_f_center;
                    break;
                case QcControl.ALIGN_RIGHT:
                    if (currentTextAlignView == tv_qc_f_right) {
                        return;
                    }
                    currentTextAlignView.setBackgroundResource(R.drawable.tv_border);
                    currentTextAlignView.setTextColor(context.getResources().getColor(R.color.qmui_config_color_pure_black));
                    currentTextAlignView = tv_qc_f_right;
                    break;
            }
            currentTextAlignView.setBackgroundResource(R.drawable.tv_backgroup);
            currentTextAlignView.setTextColor(context.getResources().getColor(R.color.white));
        }
    }
}
