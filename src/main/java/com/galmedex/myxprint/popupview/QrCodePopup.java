/*
 * Shows a bottom popup where the user types text and gets a 400×400 QR bitmap. The constructor
 * inflates the layout, makes the window focusable so the EditText can take typing, and wires both
 * buttons. The create button checks the text, encodes it through CodeManager, hands the bitmap to
 * the listener set by setQrCodeCreateClick and then closes the popup. The listener is read at tap
 * time, so it can be set at any point before the tap. showPopupWindow needs the constructor's
 * context to be an Activity.
 */
package com.galmedex.myxprint.popupview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.galmedex.myxprint.R;
import com.galmedex.myxprint.utils.ResUtils;
import com.hjq.toast.ToastUtils;
import com.yzq.zxinglibrary.encode.CodeManager;

/**
 * 输入文字生成二维码的弹窗，生成的二维码图片通过OnQrCodeCreateClick交给调用者
 */
public class QrCodePopup extends PopupWindow {

    /**
     * 生成的二维码边长（像素）
     */
    private static final int QR_CODE_SIZE = 400;

    private final Context context;
    private final EditText etContent;
    private OnQrCodeCreateClick qrCodeCreateClick;

    public QrCodePopup(Context context) {
        // The last argument makes the window focusable, which the EditText needs before it can
        // receive text and the keyboard.
        super(LayoutInflater.from(context).inflate(R.layout.note_popup_qrcode, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        View view = getContentView();
        etContent = view.findViewById(R.id.et_qr_content);
        view.findViewById(R.id.btn_qr_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_qr_create).setOnClickListener(v -> {
            String content = etContent.getText().toString();
            // Empty input shows a toast and returns before dismiss, so the popup stays open for
            // another try.
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show(ResUtils.getString(context, R.string.please_enter_content));
                return;
            }
            Bitmap bitmap = CodeManager.createQRCode(content, "QR_CODE", 0, QR_CODE_SIZE, QR_CODE_SIZE);
            // A null bitmap counts as a failure: a toast is shown and the popup stays open.
            if (bitmap == null) {
                ToastUtils.show(ResUtils.getString(context, R.string.invalid_qr_code));
                return;
            }
            // Without a listener the bitmap is dropped, but the popup still closes.
            if (qrCodeCreateClick != null) {
                qrCodeCreateClick.onClick(bitmap);
            }
            dismiss();
        });
    }

    public void setQrCodeCreateClick(OnQrCodeCreateClick qrCodeCreateClick) {
        this.qrCodeCreateClick = qrCodeCreateClick;
    }

    /**
     * Dismissing keeps the typed text; this empties it before the popup is shown again.
     */
    public void clearText() {
        etContent.setText("");
    }

    public void showPopupWindow() {
        // Casts the constructor's context, so a non-Activity context throws ClassCastException
        // here; the decor view anchors the popup to the bottom of the whole window.
        View parent = ((Activity) context).getWindow().getDecorView();
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public interface OnQrCodeCreateClick {
        void onClick(Bitmap bitmap);
    }
}
