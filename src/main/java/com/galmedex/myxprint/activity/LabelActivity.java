/*
 * Runs a label editor screen built around a LabelView canvas. A horizontal tool strip adds text,
 * image, code, table, line, rectangle and date controls, and recognition or scanning tools whose
 * results come back through onActivityResult as new controls. Focus changes on the canvas swap the
 * focused control's fragment into the attributes panel, and a spinner sets the label height. The
 * print button renders the canvas to a bitmap and sends it through PrintfManager once Bluetooth is
 * connected. setLister dereferences labelToolsAdapter, which only initData creates, so initData
 * must have run before setLister.
 */
package com.galmedex.myxprint.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.galmedex.label.actvity.LabelDraftsActivity;
import com.galmedex.label.actvity.MaterialActivity;
import com.galmedex.label.actvity.VoiceRecogningActivity;
import com.galmedex.label.adapter.LabelToolsAdapter;
import com.galmedex.label.control.BaseControl;
import com.galmedex.label.control.BitmapControl;
import com.galmedex.label.control.QcControl;
import com.galmedex.label.control.QrControl;
import com.galmedex.label.control.TextControl;
import com.galmedex.label.fragment.BaseFragment;
import com.galmedex.label.labelView.LabelView;
import com.galmedex.label.manaegr.BaiDuORCManager;
import com.galmedex.label.manaegr.LabelControllerFactory;
import com.galmedex.label.utils.AlertDialogUtils;
import com.galmedex.label.utils.BitmapViewUtil;
import com.galmedex.label.utils.FileUtil;
import com.galmedex.label.utils.PathUtil;
import com.galmedex.label.utils.PermissionUtil;
import com.galmedex.label.utils.Util;
import com.galmedex.myxprint.R;
import com.galmedex.myxprint.listener.NoDoubleClickListener;
import com.galmedex.myxprint.manager.GlideEngine;
import com.galmedex.myxprint.manager.PrintfManager;
import com.galmedex.myxprint.utils.ResUtils;
import com.printf.interfaceCall.MultiplePrintfResultCallBack;
import com.printf.manager.BluetoothManager;
import com.printf.utils.ImageUtil;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LabelActivity extends BaseFragmentActivity {
    @BindView(R.id.label_view)
    LabelView label_view;
    @BindView(R.id.fl_a_label_att)
    FrameLayout fl_a_label_att;
    @BindView(R.id.tv_a_label_print_labelH)
    TextView tv_a_label_print_labelH;
    @BindView(R.id.sp_a_label_print_Hcatalog)
    Spinner sp_a_label_print_Hcatalog;
    @BindView(R.id.rv_a_label_print_tools)
    RecyclerView rv_a_label_print_tools;
    @BindView(R.id.rl_label_print_printer)
    ImageButton rl_label_print_printer;
    @BindView(R.id.rl_a_label_print_back)
    ImageButton rl_a_label_print_back;
    @BindView(R.id.toolbar_title)
    AppCompatTextView toolbarTitle;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.rl_a_label_print_bin)
    RelativeLayout rl_a_label_print_bin;
    @BindView(R.id.rl_a_label_print_Hcatalog)
    RelativeLayout rl_a_label_print_Hcatalog;

    public LabelView getLabel_view() {
        return label_view;
    }

    public View getRoot() {
        return label_view;
    }

    LabelToolsAdapter labelToolsAdapter;
    /**
     * Request codes for the voice and scan activities; onActivityResult only acts on them together
     * with RESULT_OK.
     */
    private int VOICE_REQUEST_CODE = 101;
    public int REQUEST_CODE_SCAN = 100;
    /**
     * Path of the draft last picked on the drafts screen; it is written only in the result-code-3
     * branch of onActivityResult.
     */
    String draftsPath = null;
    /**
     * Writes the canvas height beside the spinner as a float plus "MM", so a height of 15 shows as
     * "15.0MM".
     */
    public void updateSpinner ()
    {
        float h = label_view.getLabelHeight();
        tv_a_label_print_labelH.setText(h+"MM");
    }

    @Override
    public void initView() {
        super.initView();
        toolbarTitle.setText(context.getResources().getString(R.string.label_print));
        // Syncs the attributes panel with the focused control at start; with no focused control
        // the panel is hidden.
        replaceFragment();
        initPermission();
    }

    /**
     * Asks only for the permissions not yet granted, and makes no request at all when every one is
     * already held.
     */
    private void initPermission() {
        String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ArrayList<String> toApplyList = new ArrayList<>();

        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, perm)) {
                toApplyList.add(perm);
            }
        }
        // The array is sized to the pending list so toArray fills it in place instead of
        // allocating another.
        String[] tmpList = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), 123);
        }
    }

    /**
     * Shows the focused control's own settings fragment in the attFragment container, or hides the
     * whole panel when nothing has focus.
     */
    private void replaceFragment() {
        BaseControl baseControl = label_view.getCurrentControl();
        if (baseControl == null) {
            fl_a_label_att.setVisibility(View.GONE);
            return;
        }
        fl_a_label_att.setVisibility(View.VISIBLE);
        BaseFragment fragment;
        fragment = baseControl.getFragment();
        // commit() schedules the swap on the fragment manager instead of running it immediately.
        getSupportFragmentManager().beginTransaction().replace(R.id.attFragment, fragment).commit();
    }

    @Override
    public void setLister() {
        super.setLister();
        //打印按钮
        rl_label_print_printer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // With no printer connected, a click only opens the device list and prints
                // nothing.
                if (!bluetoothManager.isConnect()) {
                    startActivity(new Intent(context,DeviceListActivity.class));
                }else {
                    // needGotoGap starts true, so the first connected click in this activity only
                    // offers to move the paper to the gap and returns. The flag is cleared
                    // whichever button is picked, and the next click prints.
                    if(needGotoGap)
                    {
                        String items[] = {getString(R.string.cancel),getString(R.string.determine)};
                        AlertDialogUtils.showSelectDialog((Activity)context, items, "打印机是否走到间隙", new AlertDialogUtils.SelectCallBack() {
                            @Override
                            public void onClick(int selectIndex) {
                                // Index 0 is the cancel entry; any other choice sends the gap
                                // adjustment.
                                if(selectIndex!=0)
                                {
                                    BluetoothManager.getInstance(context).adjustGap();
                                }
                            }
                        });
                        needGotoGap =false;
                        return;
                    }
                    // The loading dialog stays up until printfCompleteResult dismisses it.
                    Dialog dialog = AlertDialogUtils.showLoadingDialog(LabelActivity.this, ResUtils.getString(context, R.string.printing_please_wait));
                    Bitmap bitmap = BitmapViewUtil.createBitmap(label_view);
                    // The cast applies before the multiply, so the height is truncated first: 15
                    // gives 120 pixels, and 12.5 would give 12*8 = 96.
                    bitmap = ImageUtil.resizeBitmap(bitmap,384, (int) label_view.getLabelHeight()*8);
                    PrintfManager.getInstance(context).printfLabel(bitmap, new MultiplePrintfResultCallBack() {
                        @Override
                        public void printfIndexResult(int index, int picWidth, int picHeight) {

                        }

                        @Override
                        public void printfGroupCompleteResult(int successCount, int failCount) {

                        }

                        @Override
                        public void printfCompleteResult(int result) {
                            if (dialog != null)
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            // Only result 1 shows the success toast; any other result just closes
                            // the dialog.
                            if (result == 1)
                                ToastUtils.show(context.getString(R.string.printf_success));
                        }
                    });

                }
            }

        });

        rl_a_label_print_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LabelActivity.this.finish();
            }
        });
        // Save writes the canvas into the drafts folder.
        findViewById(R.id.tv_a_label_print_save).setOnClickListener(v -> label_view.saveAs(v, PathUtil.labelDrafts));
        // The drafts screen's answer is matched in onActivityResult by result code 3, not by this
        // request code.
        findViewById(R.id.tv_a_label_print_drafts).setOnClickListener(v -> startActivityForResult(new Intent(context, LabelDraftsActivity.class), 3));

        // Of the four focus callbacks only chang reacts, refreshing the attributes panel for the
        // newly focused control.
        this.label_view.setFocusChangLister(new LabelView.FocusChangLister() {
            @Override
            public void chang(BaseControl focusController) {
                replaceFragment();
            }

            @Override
            public void changOfMore() {

            }

            @Override
            public void changOfSingle() {

            }

            @Override
            public void changOfAll() {

            }
        });

        rl_a_label_print_Hcatalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The surrounding layout forwards its click so the whole row opens the spinner.
                sp_a_label_print_Hcatalog.performClick();
            }
        });

        sp_a_label_print_Hcatalog.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions 0 to 8 map to heights of 10, 12, 15, 20, 25, 30, 35, 40 and 50
                // mm. A position outside that range leaves the height unchanged, but the label
                // text is still refreshed.
                if(position == 0 )
                {
                    label_view.changHeight(10);
                }
                else if (position==1)
                {
                    label_view.changHeight(12);
                }
                else if (position==2)
                {
                    label_view.changHeight(15);
                }
                else if(position ==3)
                {
                    label_view.changHeight(20);
                }
                else if(position ==4)
                {
                    label_view.changHeight(25);
                }
                else if(position ==5)
                {
                    label_view.changHeight(30);
                }
                else if(position ==6)
                {
                    label_view.changHeight(35);
                }
                else if(position ==7)
                {
                    label_view.changHeight(40);
                }
                else if(position ==8)
                {
                    label_view.changHeight(50);
                }
                updateSpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        rl_a_label_print_bin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                label_view.deleteCurrent();
            }
        });

        // Tool indices follow the order of the icons and names built in initData (0 text through
        // 10 date), so the three lists must be changed together.
        labelToolsAdapter.setClickItemLister((i) -> {
            if (i == 0) {
                BaseControl baseController = LabelControllerFactory.
                        getBaseController(LabelControllerFactory.LabelControllerType.TEXT_TYPE,
                                label_view, context);
               label_view.addControl(baseController,false);
            } else if (i == 1) {
                // The image tool registers a one-shot callback and then opens the gallery. The
                // picked bitmap reaches it from the CHOOSE_REQUEST branch of onActivityResult.
                setSelectImageLister(new SelectImageLister() {
                    @Override
                    public void callBack(Bitmap bitmap) {
                        // Clearing the callback first means a later gallery pick with no tool
                        // pending is added as a plain BitmapControl instead.
                        selectImageLister = null;
                        BitmapControl bitmapControl = (BitmapControl) LabelControllerFactory.
                                getBaseController(LabelControllerFactory.LabelControllerType.IMAGE_TYPE,
                                        label_view, context, bitmap);
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        // The image is fitted inside the canvas with a 20-pixel margin on the
                        // limiting side. For a 400x200 bitmap on a 480x150 canvas, the ratio 2 is
                        // below 3.2, so the height becomes 130 and the width 130*400/200 = 260.
                        if (((float) w / (float) h) > ((float) label_view.getWidth()
                                / (float) label_view.getHeight())) {
                            bitmapControl.setW(label_view.getWidth() - 20);
                            bitmapControl.setH(bitmapControl.getW() * h / w);
                        } else {
                            bitmapControl.setH(label_view.getHeight() - 20);
                            bitmapControl.setW(bitmapControl.getH() * w / h);
                        }
                        label_view.addControl(bitmapControl,false);
                        // Centering runs after addControl, once the control is on the canvas.
                        bitmapControl.center();
                    }
                });
                selectImage();

            }
            else if (i == 2)
            {
                Intent intent = new Intent(context, MaterialActivity.class);
                // The material picker's answer is matched by result code 2, whatever request code
                // came back.
                startActivityForResult(intent, 2);
            }
            else if (i == 3) {
                BaseControl baseController = LabelControllerFactory.
                        getBaseController(LabelControllerFactory.LabelControllerType.QR_TYPE,
                                label_view, context);
                label_view.addControl(baseController,false);
            } else if (i == 4) {
                BaseControl baseController = LabelControllerFactory.
                        getBaseController(LabelControllerFactory.LabelControllerType.BAR_TYPE,
                                label_view, context);
                label_view.addControl(baseController,false);
            } else if (i == 5) {
                BaseControl baseController = LabelControllerFactory.
                        getBaseController(LabelControllerFactory.LabelControllerType.FORM_TYPE,
                                label_view, context);
                label_view.addControl(baseController,false);
            } else if (i == 6) {
                String sel[] = new String[]{context.getString(R.string.image_recognize),
                        context.getString(R.string.voice_recognize)};
                AlertDialogUtils.showSelectDialog(LabelActivity.this, sel, "", new AlertDialogUtils.SelectCallBack() {
                    @Override
                    public void onClick(int selectIndex) {
                        if (selectIndex == 0) {
                            // Image recognition needs an OCR token already obtained; without one
                            // it only shows a toast.
                            if (!BaiDuORCManager.getInstall(context).isHasGotToken()) {
                                Util.ToastText(context, context.getString(R.string.no_token));
                                return;
                            }
                            // The camera writes to the same save-file path that the 106 branch of
                            // onActivityResult later hands to the recognizer.
                            Intent intent = new Intent(context, CameraActivity.class);
                            intent.putExtra("outputFilePath",
                                    FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                            intent.putExtra("contentType",
                                    "general");
                            startActivityForResult(intent, 106);
                        } else if (selectIndex == 1) {
                            Intent intent = new Intent(context, VoiceRecogningActivity.class);
                            startActivityForResult(intent, VOICE_REQUEST_CODE);
                        }
                    }
                });
            } else if (i == 7) {
                // Scanning opens only when the camera-scan permission check passes; otherwise a
                // toast explains it.
                if (PermissionUtil.checkCameraScanPermission(context)) {
                    Intent intent = new Intent(context, CaptureActivity.class);
                    startActivityForResult(intent,REQUEST_CODE_SCAN);
                }
                else  {
                    com.galmedex.label.utils.ToastUtils.ToastText(context,context.getString(R.string.no_scan_permission));
                }
            }
            else if (i == 8) {
                BaseControl baseController = LabelControllerFactory.
                        getBaseController(LabelControllerFactory.LabelControllerType.LINE_TYPE,
                                label_view, context);
                  label_view.addControl(baseController,false);
            } else if (i == 9) {
                BaseControl baseController = LabelControllerFactory.
                        getBaseController(LabelControllerFactory.LabelControllerType.RECT_TYPE,
                                label_view, context);
                  label_view.addControl(baseController,false);
            }
            else if (i == 10) {
                BaseControl baseController = LabelControllerFactory.
                        getBaseController(LabelControllerFactory.LabelControllerType.DATE_TYPE,
                                label_view, context);
                  label_view.addControl(baseController,false);
            }
            // Redraws the canvas after every tool click, including the tools that only launch
            // another screen.
            label_view.invalidate();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branch order matters. The request-code checks come first, then result codes 2 and 3 are
        // matched whatever the request code, then the gallery code 188 with an OK result.
        // Everything else falls through to the fragments.
        if (requestCode == VOICE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String s = data.getStringExtra("result");
            TextControl textControl = new TextControl(label_view, context,s);
            label_view.addControl(textControl);
        }
        else  if(requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK ) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                Log.e("text",content);
                // When the type extra is missing, the default value selects the QrControl branch.
                // A type matching neither branch adds nothing.
                int type = data.getIntExtra("coded_type",10001);
                if(type == 10002)
                {
                    QcControl qcControl = new QcControl(label_view,context,content);
                    label_view.addControl(qcControl);
                }
                else if(type == 10001)
                {
                    QrControl qrControl = new QrControl(label_view,context,content);
                    label_view.addControl(qrControl);
                }
            }
        }
        else if (requestCode == 106 && resultCode == Activity.RESULT_OK) {
            // The dialog is dismissed in onResult before parsing, so it closes even when the
            // response fails to parse.
            Dialog dialog = AlertDialogUtils.showLoadingDialog(LabelActivity.this, context.getString(R.string.parsed_picture));
            BaiDuORCManager.getInstall(context).recGeneralBasic(FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(), new BaiDuORCManager.ServiceListener() {
                @Override
                public void onResult(String result) {
                    dialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray jsonArray = jsonObject.getJSONArray("words_result");
                        StringBuilder stringBuilder = new StringBuilder();
                        // Joins the "words" field of every entry in words_result with newlines and
                        // leaves no trailing newline, so entries "A" and "B" become "A\nB".
                        for (int i = 0;i <jsonArray.length();i++)
                        {
                            JSONObject resultJson = jsonArray.getJSONObject(i);
                            stringBuilder.append(resultJson.getString("words"));
                            if(i !=jsonArray.length()-1)
                                stringBuilder.append("\n");
                        }
                        TextControl textControl = new TextControl(label_view,context,stringBuilder.toString());
                        label_view.addControl(textControl);
                    }
                    catch (Exception e)
                    {
                        // A malformed response is only logged, and no text control is added.
                        e.printStackTrace();
                    }
                }
            });
        } else if (resultCode == 2) {

            // Glide loads the returned image asynchronously and then fits it to the canvas the
            // same way the gallery tool does.
            String s = data.getStringExtra("emotionPic");
            Glide.with(context).asBitmap().load(s).into(new CustomTarget<Bitmap>(){
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    BitmapControl bitmapControl = (BitmapControl) LabelControllerFactory.
                            getBaseController(LabelControllerFactory.LabelControllerType.IMAGE_TYPE,
                                    label_view, context, resource);
                    int w =resource.getWidth();
                    int h = resource.getHeight();
                    if(((float)w/(float)h)>((float)label_view.getWidth()
                            /(float) label_view.getHeight()))
                    {
                        bitmapControl.setW(label_view.getWidth()-20);
                        bitmapControl.setH(bitmapControl.getW()*h/w);
                    }
                    else {
                        bitmapControl.setH(label_view.getHeight()-20);
                        bitmapControl.setW(bitmapControl.getH()*w/h);
                    }
                    label_view.addControl(bitmapControl,false);
                    bitmapControl.center();
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
        } else if (resultCode == 3) {
            // Loads the chosen draft file back into the canvas.
            draftsPath = data.getStringExtra("path");
            File f = new File(draftsPath);
            label_view.getStorageLabel(f);
        }else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {

            try {
                Bitmap bm = null;

                // Only the first selection is used, which matches the single-selection mode set in
                // selectImage.
                final List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                String path = selectList.get(0).getPath();
                bm = BitmapFactory.decodeFile(path);
                if (selectImageLister != null) {
                    // A pending tool callback takes the bitmap; otherwise it is added directly.
                    // Any exception from decoding or from the callback is caught below and shown
                    // as a data-error toast.
                    selectImageLister.callBack(bm);
                } else {
                    BitmapControl bitmapControl = new BitmapControl(label_view, context, bm);
                    label_view.addControl(bitmapControl);
                }
            } catch (Exception e) {
                Util.ToastText(context, getString(R.string.data_error));
                e.printStackTrace();
            }
        } else {
            // Results this activity does not claim are offered to every control's fragment, and
            // then to the canvas's own fragment.
            for (BaseControl baseControl : this.label_view.getControls()) {
                baseControl.getFragment().onActivityResult(requestCode,
                        resultCode, data);
            }
            // Only the canvas fragment's call is guarded; a throw from a control's fragment in the
            // loop above still propagates.
            try {
                this.label_view.getFragment().onActivityResult(requestCode, resultCode, data);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the bitmap picked in the gallery after an image tool click.
     */
    public interface SelectImageLister {
        void callBack(Bitmap bitmap);
    }

    /**
     * Opens the image-only gallery in single-selection mode with no camera and no preview,
     * returning straight away with request code CHOOSE_REQUEST.
     */
    public void selectImage() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .imageEngine(GlideEngine.createGlideEngine())
                .isCamera(false)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isPreviewImage(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }


    /**
     * Holds the pending image-tool callback; it is null when no image tool is waiting.
     */
    private SelectImageLister selectImageLister;
/**
 * Set in initData and read by the print button to check the connection.
 */
BluetoothManager bluetoothManager;
    /**
     * Tool icons in strip order; the click indices in setLister depend on this order.
     */
    ArrayList<Bitmap> arrayList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_label;
    }

    /**
     * True until the first connected print click in this activity has shown the gap prompt.
     */
    boolean needGotoGap = true;
    @Override
    public void initData() {
        bluetoothManager = BluetoothManager.getInstance(context);
        // Preselects position 2, the 15 mm entry, matching the height set on the canvas further
        // down.
        sp_a_label_print_Hcatalog.setSelection(2,true);
        arrayList.add(getBitmapByFactory(R.drawable.toolact_text));
        arrayList.add(getBitmapByFactory(R.drawable.toolact_image));
        arrayList.add(getBitmapByFactory(R.drawable.setting_logo));
        arrayList.add(getBitmapByFactory(R.drawable.toolact_qrcode));
        arrayList.add(getBitmapByFactory(R.drawable.toolact_barcode));
        arrayList.add(getBitmapByFactory(R.drawable.toolact_table));
        arrayList.add(getBitmapByFactory(R.drawable.toolact_distinguish));
        arrayList.add(getBitmapByFactory(R.drawable.toolact_scan));
        arrayList.add(getBitmapByFactory(R.drawable.toolact_line));
        arrayList.add(getBitmapByFactory(R.drawable.toolact_rectangle));
        arrayList.add(getBitmapByFactory(R.drawable.toolact_date));
        // Names line up index for index with the icons above.
        String names[] = new String[]{
                getString(R.string.text), getString(R.string.pic), getString(R.string.material),getString(R.string.qr_code1),
                getString(R.string.bar_code), getString(R.string.table1), getString(R.string.recognize),
                getString(R.string.scan), getString(R.string.line), getString(R.string.rectangle1),getString(R.string.date)
        };
        labelToolsAdapter = new LabelToolsAdapter(context, arrayList,names);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_a_label_print_tools.setLayoutManager(linearLayoutManager);
        rv_a_label_print_tools.setAdapter(labelToolsAdapter);
        // Height and width are set before initSize, which sizes the canvas from them.
        label_view.setLabelHeight(15);
        label_view.setLabelWidth(48);
        label_view.initSize();
    }

    /**
     * Decodes a drawable resource into a bitmap for the tool strip.
     */
    public Bitmap getBitmapByFactory(int id) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                id);
        return bitmap;
    }

    public void setSelectImageLister(SelectImageLister lister) {
        //上一级使用选择图片会将图片放到这里
        this.selectImageLister = lister;
    }

}
