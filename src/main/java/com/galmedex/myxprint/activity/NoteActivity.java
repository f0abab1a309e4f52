/*
 * Editor screen that puts text and image stickers on one canvas and prints what is on it as a
 * single bitmap. The edit field's text comes from the "bodyText" extra. Images become
 * DrawableStickers on the StickerView, from the "imageUrl" extra, the gallery picker or the QR
 * popup, and Glide loads them on a cached thread pool. The text panel's seek bar and the style
 * toggle methods change editTextFontStyle, and renderEditTextFontStyle applies it to edContent.
 * The print button either opens the device list or captures the scroll view to the height from
 * getMaxHeight and sends that bitmap to PrintfManager.
 */
package com.galmedex.myxprint.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.galmedex.myxprint.R;
import com.galmedex.myxprint.custom.FontStyle;
import com.galmedex.myxprint.listener.NoDoubleClickListener;
import com.galmedex.myxprint.manager.GlideEngine;
import com.galmedex.myxprint.manager.PrintfManager;
import com.galmedex.myxprint.popupview.QrCodePopup;
import com.galmedex.myxprint.sticker.DrawableSticker;
import com.galmedex.myxprint.sticker.Sticker;
import com.galmedex.myxprint.sticker.StickerView;
import com.galmedex.myxprint.utils.AlertDialogUtils;
import com.galmedex.label.utils.BitmapViewUtil;
import com.galmedex.myxprint.utils.ResUtils;
import com.printf.interfaceCall.PrintfResultCallBack;
import com.printf.manager.BluetoothManager;
import com.printf.manager.ThreadExecutorManager;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 图文打印
 */
public class NoteActivity extends BaseActivity {

    private static final String TAG = NoteActivity.class.getSimpleName();

    @BindView(R.id.sl_editor)
    ScrollView sl_editor;
    @BindView(R.id.ib_toolbar_right_icon)
    ImageButton imageButton;
    @BindView(R.id.nl_note)
    StickerView stickerView;
    @BindView(R.id.rb_text)
    RadioButton rb_text;
    /**
     * Assigned in initView; the print button reads it to choose between opening the device list
     * and printing.
     */
    BluetoothManager bluetoothManager;
    @BindView(R.id.expand_layout)
    ConstraintLayout expand_layout;
    @BindView(R.id.ed_content)
    AppCompatEditText edContent;
    @BindView(R.id.tv_toolbar_title)
    AppCompatTextView toolbarTitle;
    /**
     * Looked up with the same id as expand_layout, so the text property panel is inserted into the
     * layout whose visibility clickText toggles.
     */
    ViewGroup mContainerView;
    /**
     * Stays null until the first clickText, which inflates the panel once and reuses it after
     * that.
     */
    ViewGroup textPropertyView;
    /**
     * Holds the font size, alignment and bold/italic/underline flags; renderEditTextFontStyle
     * reads its style from this object only.
     */
    FontStyle editTextFontStyle;
    /**
     * Base face from which every bold and italic variant in renderEditTextFontStyle is created.
     */
    Typeface defaultTypeface = Typeface.DEFAULT;

    /**
     * Created on the first clickQrcode and reused by later calls.
     */
    QrCodePopup qrCodePopup;

    @Override
    public int getLayoutId() {
        return R.layout.note_activity;
    }

    @Override
    public void getIntentData() {
        // Writes into edContent, so this relies on the view bindings already being in place.
        final Intent intent = getIntent();
        String bodyText = intent.getStringExtra("bodyText");
        String imageUrl = intent.getStringExtra("imageUrl");
        edContent.setText(bodyText);
        // Glide's submit().get() blocks until the image is decoded, so the load runs on a pool
        // thread and not on the main thread.
        if (imageUrl != null) {
            ThreadExecutorManager.getInstance(context)
                    .getCachedThreadPool()
                    .execute(() -> {
                        try {
                            Drawable drawable = Glide.with(context)
                                    .load(imageUrl)
                                    .submit()
                                    .get();
                            DrawableSticker sticker = new DrawableSticker(drawable);
                            stickerView.addSticker(sticker);
                        } catch (Exception e) {
                            // If the load fails, the stack trace is printed and no sticker is
                            // added.
                            e.printStackTrace();
                        }
                    });
        }
    }

    @Override
    public void initView() {
        toolbarTitle.setText(ResUtils.getString(context, R.string.graphic_edit));
        bluetoothManager = BluetoothManager.getInstance(context);
        imageButton.setImageResource(R.mipmap.theme_icon_print);
        editTextFontStyle = new FontStyle();
        mContainerView = findViewById(R.id.expand_layout);
        //设置StickerView的背景颜色
        stickerView.setBackgroundColor(Color.WHITE);
        //设置StickerView为不锁定
        stickerView.setLocked(false);
        //设置StickerView内贴图不可超出边界
        stickerView.setConstrained(true);

    }

    @Override
    public void setListener() {
        // A press on the sticker canvas hides the text panel; returning false lets the StickerView
        // still handle the same gesture.
        stickerView.setOnTouchListener(new View.OnTouchListener() {
            @Override

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (expand_layout.getVisibility() == View.VISIBLE) {
                        expand_layout.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
        // Returning true consumes touches that land on the panel but on none of its controls, so
        // they don't reach the views underneath.
        expand_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        imageButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // With no printer connected, nothing is printed and the device list opens.
                if (!bluetoothManager.isConnect()) {
                    startActivity(new Intent(context, DeviceListActivity.class));
                } else {
                    // Deselects stickers so the capture is taken with no sticker selected.
                    stickerView.cancelSelect();
                    //打印图片bitmap
                    int bitmapHeight = (int) Math.ceil(getMaxHeight());

                    final Dialog dialog = AlertDialogUtils.showLoadingDialog(ResUtils.getString(context, R.string.printing_please_wait));
                    Bitmap bitmap = BitmapViewUtil.scrollViewScreenShot(sl_editor, bitmapHeight);
                    // The callback dismisses the loading dialog for any result code, but shows the
                    // success toast only when resultCode is 1.
                    PrintfManager.getInstance(context).printf(bitmap, "text", new PrintfResultCallBack() {
                        @Override
                        public void callBack(int resultCode) {
                            AlertDialogUtils.dismissDialog(dialog);
                            if (resultCode == 1) {
                                ToastUtils.show(context.getString(R.string.printf_success));
                            }
                        }
                    });
                }
            }
        });
    }

    public void clickMaterial(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick changes nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                    ThreadExecutorManager.getInstance(context)
                            .getCachedThreadPool()
                            .execute(() -> {
                                try {
                                    // clickImage opens the picker in single mode, so the first
                                    // entry of the result is the chosen image.
                                    LocalMedia localMedia = PictureSelector.obtainMultipleResult(data).get(0);
                                    Drawable drawable = Glide.with(context)
                                            .load(localMedia.getPath())
                                            .submit()
                                            .get();
                                    DrawableSticker sticker = new DrawableSticker(drawable);
                                    stickerView.addSticker(sticker);
                                } catch (ExecutionException | InterruptedException e) {
                                    // A decode failure is logged and no sticker is added.
                                    Log.e(TAG, Log.getStackTraceString(e));
                                }
                            });

                }
                break;
        }
    }

    public void clickText(View view) {
        // Inflated with attachToRoot false and then added at index 0, so the panel becomes the
        // first child of the container.
        if (textPropertyView == null) {
            textPropertyView = (ViewGroup) LayoutInflater.from(context)
                    .inflate(R.layout.note_include_property, mContainerView, false);
            IndicatorSeekBar seekBar = textPropertyView.findViewById(R.id.seekbar_fontsize);
            seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {

                @Override
                public void onSeeking(SeekParams seekParams) {
                    // Offsets the bar's progress by 20, so progress 0 gives size 20 and progress
                    // 10 gives size 30; the field re-renders on every move.
                    editTextFontStyle.setTextSize(seekParams.progress + 20);
                    renderEditTextFontStyle();
                }

                @Override
                public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                }
            });
            mContainerView.addView(textPropertyView, 0);
        }

        // Each click flips the panel between shown and hidden.
        if (expand_layout.getVisibility() == View.GONE) {
            expand_layout.setVisibility(View.VISIBLE);
        } else {
            expand_layout.setVisibility(View.GONE);
        }
    }

    /**
     * The chosen image is returned to onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    public void clickImage(View view) {
        //集成开源的PictureSelector
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage()) // 只选图片
                .theme(R.style.picture_white_style)
                .imageEngine(GlideEngine.createGlideEngine()) // 图片加载引擎
                .selectionMode(PictureConfig.SINGLE) // 单选
                .isSingleDirectReturn(true)
                .isPreviewImage(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);  // 结果回调onActivityResult code
    }

    public void clickGrid(View view) {
    }

    public void clickQrcode(View view) {
        // The popup's listener turns each generated QR bitmap into a new sticker on the canvas.
        if (qrCodePopup == null) {
            qrCodePopup = new QrCodePopup(context);
            qrCodePopup.setQrCodeCreateClick(new QrCodePopup.OnQrCodeCreateClick() {
                @Override
                public void onClick(Bitmap bitmap) {
                    Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                    DrawableSticker sticker = new DrawableSticker(drawable);
                    stickerView.addSticker(sticker);
                }
            });
        }
        // Clears the previous input so each showing starts empty.
        qrCodePopup.clearText();
        qrCodePopup.showPopupWindow();
    }

    /**
     * Applies the size first, then the alignment: the first true flag among left, center and right
     * wins, and if none is set the gravity is left as it was. It then picks one of the eight
     * bold/italic/underline combinations.
     */
    public void renderEditTextFontStyle() {
        edContent.setTextSize(editTextFontStyle.getTextSize());
        if (editTextFontStyle.isLeft()) {
            edContent.setGravity(Gravity.LEFT);
        } else if (editTextFontStyle.isCenter()) {
            edContent.setGravity(Gravity.CENTER);
        } else if (editTextFontStyle.isRight()) {
            edContent.setGravity(Gravity.RIGHT);
        }

        // The four branches without underline switch underlining off, so turning underline off
        // takes effect.
        if (!editTextFontStyle.isBold() && !editTextFontStyle.isItalic() && !editTextFontStyle.isUnderline()) {
            // 常规
            edContent.setTypeface(defaultTypeface);
            edContent.getPaint().setUnderlineText(false);
        } else if (editTextFontStyle.isBold() && !editTextFontStyle.isItalic() && !editTextFontStyle.isUnderline()) {
            // 粗体
            edContent.setTypeface(Typeface.create(defaultTypeface, Typeface.BOLD));
            edContent.getPaint().setUnderlineText(false);
        } else if (editTextFontStyle.isBold() && editTextFontStyle.isItalic() && !editTextFontStyle.isUnderline()) {
            // 粗斜体
            edContent.setTypeface(Typeface.create(defaultTypeface, Typeface.BOLD_ITALIC));
            edContent.getPaint().setUnderlineText(false);
        } else if (!editTextFontStyle.isBold() && editTextFontStyle.isItalic() && !editTextFontStyle.isUnderline()) {
            // 斜体
            edContent.setTypeface(Typeface.create(defaultTypeface, Typeface.ITALIC));
            edContent.getPaint().setUnderlineText(false);
        } else if (editTextFontStyle.isBold() && !editTextFontStyle.isItalic() && editTextFontStyle.isUnderline()) {
            // 粗体，添加下划线
            edContent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            edContent.getPaint().setUnderlineText(true);
            edContent.setTypeface(Typeface.create(defaultTypeface, Typeface.BOLD));
        } else if (editTextFontStyle.isBold() && editTextFontStyle.isItalic() && editTextFontStyle.isUnderline()) {
            // 粗斜体，添加下划线
            edContent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            edContent.getPaint().setUnderlineText(true);
            edContent.setTypeface(Typeface.create(defaultTypeface, Typeface.BOLD_ITALIC));
        } else if (!editTextFontStyle.isBold() && editTextFontStyle.isItalic() && editTextFontStyle.isUnderline()) {
            // 斜体，添加下划线
            edContent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            edContent.getPaint().setUnderlineText(true);
            edContent.setTypeface(Typeface.create(defaultTypeface, Typeface.ITALIC));
        } else if (!editTextFontStyle.isBold() && !editTextFontStyle.isItalic() && editTextFontStyle.isUnderline()) {
            // 常规，添加下划线
            edContent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            edContent.getPaint().setUnderlineText(true);
            edContent.setTypeface(Typeface.create(defaultTypeface, Typeface.NORMAL));
        }
        // Restores anti-aliasing that setFlags cleared in the underline branches.
        edContent.getPaint().setAntiAlias(true);// 抗锯齿
        edContent.setFocusableInTouchMode(true);
    }

    /**
     * The three alignment setters each leave exactly one of left, center and right true, so
     * renderEditTextFontStyle always finds exactly one set.
     */
    public void setTextAlignLeft(View view) {
        editTextFontStyle.setLeft(true);
        editTextFontStyle.setCenter(false);
        editTextFontStyle.setRight(false);
        renderEditTextFontStyle();
    }

    public void setTextAlignCenter(View view) {
        editTextFontStyle.setCenter(true);
        editTextFontStyle.setLeft(false);
        editTextFontStyle.setRight(false);
        renderEditTextFontStyle();
    }

    public void setTextAlignRight(View view) {
        editTextFontStyle.setRight(true);
        editTextFontStyle.setLeft(false);
        editTextFontStyle.setCenter(false);
        renderEditTextFontStyle();
    }

    public void setTextBold(View view) {
        // Toggles one flag; with bold and then italic switched on, the render takes the
        // BOLD_ITALIC branch.
        editTextFontStyle.setBold(!editTextFontStyle.isBold());
        renderEditTextFontStyle();
    }

    public void setTextItalic(View view) {
        editTextFontStyle.setItalic(!editTextFontStyle.isItalic());
        renderEditTextFontStyle();
    }


    public void setTextUnderline(View view) {
        editTextFontStyle.setUnderline(!editTextFontStyle.isUnderline());
        renderEditTextFontStyle();
    }

    /**
     * Height to capture. It starts from the edit field's height and raises it to the lowest
     * sticker bottom, using the bounds after each sticker's transform, then returns the larger of
     * that and the first sticker's bottom plus 50. Example: a field of 300 with sticker bottoms
     * 480 and 200 gives max(530, 480) = 530. With no stickers, non-empty text adds 30 (300 gives
     * 330), and empty text gives 300.
     */
    public float getMaxHeight() {
        float height = edContent.getHeight();
        List<Sticker> stickers = stickerView.getStickers();
        if (!stickers.isEmpty()) {
            float max = stickers.get(0).getMappedBound().bottom;
            for (Sticker sticker : stickers) {
                float sticker_h = sticker.getMappedBound().bottom;
                if (height < sticker_h) {
                    height = sticker_h;
                }
            }
            return Math.max(max + 50.f, height);
        } else {
            return !TextUtils.isEmpty(edContent.getText()) ? height + 30.f : height;
        }
    }
}
