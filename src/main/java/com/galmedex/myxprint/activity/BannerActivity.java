/*
 * Lets the user type text, previews it as large characters in a horizontal strip, and prints that
 * strip as an image. Each edit rebuilds the preview through changeContent, and the horizontal and
 * vertical boxes set the rotation of the preview characters through changeContentRotation. The
 * toolbar print button renders the strip to a bitmap, turns it a quarter turn and sends it to the
 * shared print manager. Printing needs a connected Bluetooth device; without one the button opens
 * the device list instead.
 */
package com.galmedex.myxprint.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.hjq.toast.ToastUtils;
import com.galmedex.myxprint.R;
import com.galmedex.myxprint.listener.NoDoubleClickListener;
import com.galmedex.myxprint.manager.PrintfManager;
import com.galmedex.myxprint.utils.AlertDialogUtils;
import com.galmedex.label.utils.BitmapViewUtil;
import com.galmedex.myxprint.utils.ResUtils;
import com.printf.interfaceCall.PrintfResultCallBack;
import com.printf.manager.BluetoothManager;

/**
 * 横幅界面
 */
public class BannerActivity extends BaseActivity {

    @BindView(R.id.ib_toolbar_right_icon)
    ImageButton imageButton;

    @BindView(R.id.tv_toolbar_title)
    AppCompatTextView toolbarTitle;

    @BindView(R.id.et_content)
    EditText etContent;

    @BindView(R.id.ll_text_preview)
    LinearLayout ll_text_preview;


    @BindView(R.id.hsv)
    HorizontalScrollView horizontalScrollView;


    @BindView(R.id.cb_keyboard)
    CheckBox cbKeyboard;

    @BindView(R.id.cb_text_h)
    CheckBox cbTextH;

    @BindView(R.id.cb_text_v)
    CheckBox cbTextV;

    /**
     * Shared connection state, read only to decide whether printing can start.
     */
    BluetoothManager bluetoothManager;

    @Override
    public int getLayoutId() {
        return R.layout.toolbox_activity_banner;
    }


    @Override
    public void initView() {
        // Fetched here because BaseActivity calls initView before setListener, and the print click
        // reads it.
        bluetoothManager = BluetoothManager.getInstance(context);
        toolbarTitle.setText(ResUtils.getString(context, R.string.banner_print));
        imageButton.setImageResource(R.mipmap.theme_icon_print);
    }

    @Override
    public void setListener() {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The preview is rebuilt on every edit, with one TextView per character, turned when
            // vertical is checked. Empty or whitespace-only text leaves it empty.
            @Override
            public void afterTextChanged(Editable editable) {
                ll_text_preview.removeAllViews();
                String charString = editable.toString();
                if (charString.trim().length() == 0) {
                    return;
                }
                for (int i = 0; i < charString.length(); i++) {
                    char charAt = charString.charAt(i);
                    changeContent(charAt);
                }
                if (cbTextV.isChecked()) {
                    changeContentRotation(-90);
                }
            }
        });

        // The keyboard box only focuses the field and asks for the soft keyboard; it never hides
        // it again.
        cbKeyboard.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                showInput(etContent);
            }
        });
        // The two checkboxes work as a radio pair. The other box is cleared and this one
        // re-checked, so a second tap cannot leave both unchecked. The rotation turns the
        // characters already in the preview, and later edits keep it.
        cbTextH.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                cbTextV.setChecked(false);
                changeContentRotation(0);
                cbTextH.setChecked(true);
            }
        });
        cbTextV.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {

                cbTextH.setChecked(false);
                changeContentRotation(-90);
                cbTextV.setChecked(true);
            }
        });


        imageButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {

                // With no connection the print is dropped, not queued: the user is sent to pick a
                // device and must tap print again afterwards.
                if (!bluetoothManager.isConnect()) {
                    startActivity(new Intent(context, DeviceListActivity.class));
                    return;
                }


                // The loading dialog stays up until the print callback dismisses it.
                Dialog dialog = AlertDialogUtils.showLoadingDialog(ResUtils.getString(context, R.string.printing_please_wait));

                Bitmap bitmap = BitmapViewUtil.createBitmap(ll_text_preview);
                Matrix m = new Matrix();
                // The image is turned 90 degrees clockwise, so width and height swap: a 600 by 160
                // pixel strip becomes 160 by 600.
                m.postRotate(90);
                Bitmap rotaBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                PrintfManager.getInstance(context).printf(rotaBitmap, "text", new PrintfResultCallBack() {
                    @Override
                    public void callBack(int result) {
                        AlertDialogUtils.dismissDialog(dialog);
                        // Only a result of 1 shows the success toast; any other result just closes
                        // the dialog with no message.
                        if (result == 1) {
                            ToastUtils.show(ResUtils.getString(context, R.string.printf_success));
                        }
                    }
                });

            }
        });


    }

    /**
     * Appends one TextView holding a single character at 120 sp. Each new view starts unrotated,
     * which is why vertical rotation has to be applied again after the rebuild loop.
     */
    public void changeContent(Character character){
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,120);
        textView.setText(String.valueOf(character));
        ll_text_preview.addView(textView);
    }

    /**
     * Sets the same rotation on every child and casts each one to TextView, so the preview must
     * hold only TextViews. Minus 90 turns characters a quarter turn counterclockwise, and 0 puts
     * them upright again.
     */
    public void changeContentRotation(float rotation){
        int childCount = ll_text_preview.getChildCount();
        if (childCount>0){
            for (int i=0;i<childCount;i++){
                TextView childAt = (TextView) ll_text_preview.getChildAt(i);
                childAt.setRotation(rotation);
            }
        }
    }

    /**
     * Focus is requested first so the soft keyboard attaches to this field. SHOW_IMPLICIT flags
     * the request as not coming from a direct user action.
     */
    public void showInput(EditText editText) {
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

}
