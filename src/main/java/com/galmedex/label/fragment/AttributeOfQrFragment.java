/*
 * Edits a QR code label's settings through the QrControl that the base class holds. After the base
 * data is set up, it shows the control's current code type, and initData highlights the tile for
 * the stored error-correction level, numbered 0 to 3. Tapping a level tile moves the highlight and
 * passes that tile's index to the control. Tapping the adjust row opens a picker over
 * CodeManager.QR_NAME_TYPES, and the control's type-change callback writes the chosen name back to
 * the label. The scan row starts a capture screen, whose result comes back through
 * onActivityResult as new content.
 */
package com.galmedex.label.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galmedex.label.R;
import com.galmedex.label.control.QrControl;
import com.galmedex.label.utils.AlertDialogUtils;
import com.galmedex.label.utils.Cons;
import com.galmedex.label.utils.PermissionUtil;
import com.galmedex.label.utils.Util;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.encode.CodeManager;

/**
 * 二维码工具类 的控制属性类
 */

public class AttributeOfQrFragment extends AttributeLabelBaseFragment {
    /**
     * The same object as baseControl, cast once in initBaseData; setLister dereferences it, so
     * initBaseData must run before setLister.
     */
    private QrControl qrControl;
    /**
     * The level tile now drawn with the selected background; it stays null until initLevel runs,
     * and changCurrentLevel dereferences it, so initData must run before any level click.
     */
    private TextView currentLevel = null;

    @BindView(R.id.rl_f_qr_adjust)
    RelativeLayout rl_f_qr_adjust;
    @BindView(R.id.tv_f_qr_current_type)
    TextView tv_f_qr_current_type;

    @BindView(R.id.tv_qr_f_scan_change_content)
    TextView tv_qr_f_scan_change_content;
    @BindView(R.id.rl_qr_f_scan_change_content)
    RelativeLayout rl_qr_f_scan_change_content;

    @Override
    protected void onCreateView() {
        // With a null root, the layout's root element gets no parent layout params at inflation
        // time.
        view = LayoutInflater.from(context).inflate(R.layout.fragment_attribute_qr, null, false);
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        qrControl = (QrControl) baseControl;
        // Shows the type the control starts with, since the type-change callback only reports
        // later changes.
        tv_f_qr_current_type.setText(qrControl.getCurrentType());//首先设置显示
    }


    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * 扫描界面返回后，用扫描结果更新二维码内容
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理扫描结果（在界面上显示）
        if (requestCode == Cons.TOW_CODE_SCAN) {
            // Only a successful return with a non-null Intent reaches the control, so a cancelled
            // scan leaves the content as it was.
            if (resultCode == getActivity().RESULT_OK) {
                if (data != null) {
                    String result = data.getStringExtra("codedContent");
                    // 更改扫描结果
                    qrControl.changContent(result);
                }
            }
        }
    }


    /**
     * One listener is shared by all four level tiles and dispatches on the view id; the index sent
     * to changLever follows the tile order low=0, in=1, height=2, strong=3, the same numbering
     * initLevel reads from getERROR_LEVEL.
     */
    class LeverOnClickLister implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            QrControl baseControl = (QrControl) AttributeOfQrFragment.this.baseControl;

            int id = v.getId();
            if (id == R.id.tv_qr_level_low) {
                // Tapping the tile that is already selected returns early, so the control is not
                // asked to apply the same level again.
                if (currentLevel == tv_qr_level_low) {
                    return;
                }
                // For example, if low is selected and in is tapped, low goes back to the border
                // background, in gets the highlight, and changLever(1) is sent.
                changCurrentLevel(tv_qr_level_low);
                baseControl.changLever(0);
            } else if (id == R.id.tv_qr_level_in) {
                if (currentLevel == tv_qr_level_in) {
                    return;
                }
                changCurrentLevel(tv_qr_level_in);
                baseControl.changLever(1);
            } else if (id == R.id.tv_qr_level_height) {
                if (currentLevel == tv_qr_level_height) {
                    return;
                }
                changCurrentLevel(tv_qr_level_height);
                baseControl.changLever(2);
            } else if (id == R.id.tv_qr_level_strong) {
                if (currentLevel == tv_qr_level_strong) {
                    return;
                }
                changCurrentLevel(tv_qr_level_strong);
                baseControl.changLever(3);
            }
        }
    }

    @Override
    protected void setLister() {
        super.setLister();
        LeverOnClickLister leverOnClickLister = new LeverOnClickLister();
        tv_qr_level_low.setOnClickListener(leverOnClickLister);
        tv_qr_level_in.setOnClickListener(leverOnClickLister);
        tv_qr_level_height.setOnClickListener(leverOnClickLister);
        tv_qr_level_strong.setOnClickListener(leverOnClickLister);
        /************************* 回传修改内容 ***********************************/
        rl_qr_f_scan_change_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the camera permission check fails, a toast is shown and no scan starts;
                // otherwise the request code is the one onActivityResult matches.
                if (PermissionUtil.checkCameraScanPermission(context)) {
                    Intent intent = new Intent(context, CaptureActivity.class);
                    startActivityForResult(intent, Cons.TOW_CODE_SCAN);
                } else {
                    Util.ToastText(context, context.getString(R.string.no_scan_permission));
                }
            }
        });
        // The control reports type changes here, including ones made from the picker below, which
        // keeps the type label in step with the control.
        qrControl.setTypeChangLister(new QrControl.TypeChangLister() {
            @Override
            public void chang(String currentName) {
                tv_f_qr_current_type.setText(currentName);
            }
        });
        /************************* 回传修改内容 ***********************************/


        /************************* 调整二维码类型 ***********************************/
        rl_f_qr_adjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogUtils.showSelectDialog(getActivity(), CodeManager.QR_NAME_TYPES,
                        context.getString(R.string.please_select_qr_types),
                        new AlertDialogUtils.SelectCallBack() {
                            @Override
                            public void onClick(int position) {
                                // The position indexes the same array the dialog listed, so the
                                // chosen entry's name is what gets passed.
                                qrControl.changType(CodeManager.QR_NAME_TYPES[position]);
                            }
                        });
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        initLevel();
    }

    /**
     * 初始化容错能力
     */
    private void initLevel() {
        int errorCorrectionLevel = ((QrControl) baseControl).getERROR_LEVEL();
        // A value outside 0 to 3 falls to default. For example, 5 highlights the low tile while
        // the control still holds 5, until the user picks a level.
        switch (errorCorrectionLevel) {
            case 0:
                currentLevel = tv_qr_level_low;
                tv_qr_level_low.setBackgroundResource(R.drawable.tv_backgroup);
                break;
            case 1:
                currentLevel = tv_qr_level_in;
                tv_qr_level_in.setBackgroundResource(R.drawable.tv_backgroup);
                break;
            case 2:
                currentLevel = tv_qr_level_height;
                tv_qr_level_height.setBackgroundResource(R.drawable.tv_backgroup);
                break;
            case 3:
                currentLevel = tv_qr_level_strong;
                tv_qr_level_strong.setBackgroundResource(R.drawable.tv_backgroup);
                break;
            default:
                currentLevel = tv_qr_level_low;
                tv_qr_level_low.setBackgroundResource(R.drawable.tv_backgroup);
                break;
        }
    }

    private void changCurrentLevel(TextView level) {
        // The old tile goes back to the border background before the field moves, so exactly one
        // tile stays highlighted.
        this.currentLevel.setBackgroundResource(R.drawable.tv_border);
        this.currentLevel = level;
        this.currentLevel.setBackgroundResource(R.drawable.tv_backgroup);
    }
}
