/*
 * Prints the text typed into a single field as an image on the shared Bluetooth printer. initView
 * gets the BluetoothManager singleton and sets up the toolbar. The print button wired in
 * setListener then does one of two things. If no printer is connected, it opens the device list.
 * Otherwise it renders the field to a bitmap and hands it to PrintfManager, showing a loading
 * dialog until the print callback arrives.
 */
package com.galmedex.myxprint.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.blankj.utilcode.util.StringUtils;
import com.hjq.toast.ToastUtils;
import com.galmedex.myxprint.R;
import com.galmedex.myxprint.listener.NoDoubleClickListener;
import com.galmedex.myxprint.manager.PrintfManager;
import com.galmedex.myxprint.utils.AlertDialogUtils;
import com.galmedex.label.utils.BitmapViewUtil;
import com.galmedex.myxprint.utils.ResUtils;
import com.printf.interfaceCall.PrintfResultCallBack;
import com.printf.manager.BluetoothManager;

public class SmallTextActivity extends BaseActivity {

    @BindView(R.id.ib_toolbar_right_icon)
    ImageButton imageButton;
    @BindView(R.id.tv_toolbar_title)
    AppCompatTextView toolbarTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    /**
     * Assigned in initView and read by the print listener on every click, so it must be set before
     * the first click arrives.
     */
    BluetoothManager bluetoothManager;
    @Override
    public int getLayoutId() {
        return R.layout.toolbox_activity_small_text;
    }

    @Override
    public void initView() {
        bluetoothManager = BluetoothManager.getInstance(context);
        toolbarTitle.setText(ResUtils.getString(context,R.string.small_print));
        imageButton.setImageResource(R.mipmap.theme_icon_print);
    }

    @Override
    public void setListener() {
        imageButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if(!bluetoothManager.isConnect()){
                    startActivity(new Intent(context,DeviceListActivity.class));
                }else{
                    // Empty text does nothing and shows no message.
                    if(!StringUtils.isEmpty(etContent.getText().toString())){
                        // Posting waits until pending layout has run, so getHeight reflects the
                        // current text; the height passed on is the field's height plus 30, e.g. a
                        // 200 px field gives 230.
                        etContent.post(() -> {
                            Bitmap bitmap  = BitmapViewUtil.createBitmap(etContent,etContent.getHeight()+30);
                            Dialog dialog = AlertDialogUtils.showLoadingDialog(ResUtils.getString(context,R.string.printing_please_wait));
                            PrintfManager.getInstance(context).printf(bitmap, "text", new PrintfResultCallBack() {
                                @Override
                                public void callBack(int resultCode) {
                                    AlertDialogUtils.dismissDialog(dialog);
                                    // Only result code 1 shows the success toast; any other code
                                    // just closes the dialog.
                                    if(resultCode == 1){
                                        ToastUtils.show(context.getString(R.string.printf_success));
                                    }
                                }
                            });
                        });
                    }
                }
            }
        });

    }
}
