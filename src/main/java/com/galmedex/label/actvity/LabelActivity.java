/*
 * Runs the label editor screen. It hosts a LabelView canvas, a horizontal tool strip whose tap
 * positions become new controls through LabelControllerFactory, a height spinner, and a print
 * button that renders the canvas to a bitmap for PrintfManager when a Bluetooth printer is
 * connected. Pictures, scans, OCR text, voice text, materials and drafts come back through
 * onActivityResult or takeSuccess, and each adds a control or loads a draft into label_view. When
 * focus moves between controls, the attribute fragment for the focused control is swapped in.
 * setLister dereferences labelToolsAdapter, and the print listener uses popupWindow and lp, all of
 * which initData assigns, so initData must run before setLister.
 */
package com.galmedex.label.actvity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.galmedex.label.R;
import com.galmedex.label.actvity.takephoto.MyTakePhotoFragmentActivity;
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
import com.galmedex.label.manaegr.LabelPopupManager;
import com.galmedex.label.manaegr.PrintfManager;
import com.galmedex.label.utils.AlertDialogUtils;
import com.galmedex.label.utils.BitmapViewUtil;
import com.galmedex.label.utils.FileUtil;
import com.galmedex.label.utils.HandleUtils;
import com.galmedex.label.utils.PathUtil;
import com.galmedex.label.utils.PermissionUtil;
import com.galmedex.label.utils.ToastUtils;
import com.galmedex.label.utils.Util;
import com.printf.interfaceCall.MultiplePrintfResultCallBack;
import com.printf.manager.BluetoothManager;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 编辑界面
 */

public class LabelActivity extends MyTakePhotoFragmentActivity {



    /**
     * Shows the label height the LabelView reports, as set by updateSpinner, rather than the
     * spinner's own text.
     */
    @BindView(R.id.tv_a_label_print_labelH)
    TextView tv_a_label_print_labelH;

    @BindView(R.id.root)
    LinearLayout root;


    /**
     * 打印机按钮
     */
    @BindView(R.id.rl_label_print_printer)
    ImageButton rl_label_print_printer;
    /**
     * 返回
     */
    @BindView(R.id.rl_a_label_print_back)
    ImageButton rl_a_label_print_back;
    /**
     * 标签view
     */
    @BindView(R.id.label_view)
    LabelView label_view;


    /**
     * 高度规格
     */
    @BindView(R.id.sp_a_label_print_Hcatalog)
    Spinner sp_a_label_print_Hcatalog;
    /**
     * Row that wraps the height spinner; a click anywhere on it is forwarded to the spinner so its
     * list opens.
     */
    @BindView(R.id.rl_a_label_print_Hcatalog)
    RelativeLayout rl_a_label_print_Hcatalog;
    /**
     * fragment
     */
    @BindView(R.id.fl_a_label_att)
    FrameLayout fl_a_label_att;
    /**
     * 标签工具列表
     */
    @BindView(R.id.rv_a_label_print_tools)
    RecyclerView rv_a_label_print_tools;
    /**
     * Delete area; a tap removes the control currently selected in label_view.
     */
    @BindView(R.id.rl_a_label_print_bin)
    RelativeLayout rl_a_label_print_bin;


    /**
     * Built in initData with the icon and title lists; setLister then attaches the click listener
     * that maps a tool position to an action.
     */
    LabelToolsAdapter labelToolsAdapter;

    @BindView(R.id.toolbar_title)
    AppCompatTextView toolbarTitle;





    /**
     * voice请求码
     */
    private int VOICE_REQUEST_CODE = 101;

    /**
     * Exposes the canvas so fragments and other callers can reach the label being edited.
     */
    public LabelView getLabel_view() {
        return label_view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_label;
    }

    /**
     * Returns the LabelView, not the LinearLayout bound as root.
     */
    public View getRoot() {
        return label_view;
    }
    /**
     * Concatenates the float height with "MM", so a reported height of 12 shows as "12.0MM".
     */
    public void updateSpinner() {
        float labelHeight = label_view.getLabelHeight();
        tv_a_label_print_labelH.setText(labelHeight+"MM");

    }

    /**
     * Sets the title, shows the attribute fragment for the current control (or hides the container
     * when there is none), then asks for any permissions still missing.
     */
    @Override
    public void initView() {
        super.initView();
        toolbarTitle.setText(context.getResources().getString(R.string.label_print));
        replaceFragment();
        initPermission();
    }

    /**
     * 权限申请
     */
    private void initPermission() {
        // Permissions the editor wants up front: microphone for voice recognition, network and
        // phone state, and external storage for temp images and drafts.
        String permissions[] = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Only permissions that are not yet granted are collected, so an already-granted set
        // causes no prompt at all.
        ArrayList<String> toApplyList = new ArrayList<>();

        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, perm)) {
                toApplyList.add(perm);
            }
        }
        String tmpList[] = new String[toApplyList.size()];
        // The request is skipped when nothing is missing, because requesting an empty array would
        // still open the permission flow; 123 is the request code used.
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), 123);
        }

    }

    /**
     * 替换控制view
     */
    private void replaceFragment() {
        // With no focused control there is no fragment to show, so the container is hidden and the
        // method returns before touching the fragment manager.
        BaseControl currentControl =  label_view.getCurrentControl();
        if(currentControl==null){
            fl_a_label_att.setVisibility(View.GONE);
            return;
        }else {
            fl_a_label_att.setVisibility(View.VISIBLE);
        }
        BaseFragment fragment = currentControl.getFragment();
        // Each focused control supplies its own fragment, which replaces whatever sits in
        // R.id.attFragment; commit schedules the transaction rather than running it immediately.
        getSupportFragmentManager().beginTransaction().replace(R.id.attFragment, fragment).commit();
    }

    @Override
    public void setLister() {
        super.setLister();
        rl_label_print_printer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打印标签
                if (BluetoothManager.getInstance(context).isConnect()) {
                    // The label view is drawn into a bitmap first; that snapshot is what the
                    // printer receives.
                    Bitmap bitmap = BitmapViewUtil.createBitmap(label_view);


                    // Dims the window to 40% while printing. The alpha is restored and the popup
                    // dismissed on any completion event; only event 1 says the print completed.
                    lp.alpha = 0.4f;
                    // lp is the window attribute object fetched in initData; setAttributes must be
                    // called again for the alpha change to take effect.
                    getWindow().setAttributes(lp);
                    popupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
                    ToastUtils.ToastText(getString(R.string.printing), context);
                    PrintfManager.getInstance(context).printfLabel(bitmap, new MultiplePrintfResultCallBack() {
                        @Override
                        public void printfGroupCompleteResult(int groupCount, int groupEvent) {

                        }

                        @Override
                        public void printfCompleteResult(int event) {
                            // Only event 1 gets the completion toast, but every completion event
                            // still runs the restore below.
                            if (event == 1) {
                                ToastUtils.ToastText(getString(R.string.print_completed), context);
                            }
                            // Restoring alpha and dismissing the popup are posted through
                            // HandleUtils.handler rather than done in the callback itself, so they
                            // run on that handler's looper thread.
                            HandleUtils.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    lp.alpha = 1.0f;
                                    getWindow().setAttributes(lp);
                                    popupWindow.dismiss();
                                }
                            });
                        }

                        @Override
                        public void printfIndexResult(int index, int picWidth, int picHeight) {

                        }
                    });
                } else {
                    // Without a connected printer the tap opens LabelAddDeviceActivity instead of
                    // printing.
                    Intent intent = new Intent(context, LabelAddDeviceActivity.class);
                    startActivity(intent);

                }
            }
        });
        rl_a_label_print_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Save writes the label to PathUtil.labelDrafts; the drafts screen is opened for a result,
        // and that result is matched in onActivityResult on result code 3, not on this request
        // code.
        findViewById(R.id.tv_a_label_print_save).setOnClickListener(v -> label_view.saveAs(v, PathUtil.labelDrafts));
        findViewById(R.id.tv_a_label_print_drafts).setOnClickListener(v -> startActivityForResult(new Intent(context, LabelDraftsActivity.class), 3));
        // Only chang reacts to focus changes by swapping the attribute fragment; the single,
        // multiple and all selection callbacks do nothing here.
        label_view.setFocusChangLister(new LabelView.FocusChangLister() {
            @Override
            public void chang(BaseControl currentControl) {
                replaceFragment();
            }

            @Override
            public void changOfSingle() {

            }

            @Override
            public void changOfMore() {

            }

            @Override
            public void changOfAll() {

            }
        });
        rl_a_label_print_Hcatalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the row's click so the spinner opens its list.
                sp_a_label_print_Hcatalog.performClick();
            }
        });

        sp_a_label_print_Hcatalog.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner position to height: 0→10, 1→12, 2→12, 3→18, 4→23, 5→25, 6→33, 7→38,
                // 8→48. Any other position changes nothing, but updateSpinner still refreshes the
                // text from whatever height the view reports.
                if(position==0){
                    label_view.changHeight(10);
                }else if(position==1){
                    label_view.changHeight(12);
                }else if(position==2){
                    label_view.changHeight(12);
                }else if(position==3){
                    label_view.changHeight(18);
                }else if(position==4){
                    label_view.changHeight(23);
                }else if(position==5){
                    label_view.changHeight(25);
                }else if(position==6){
                    label_view.changHeight(33);
                }else if(position==7){
                    label_view.changHeight(38);
                }else if(position==8){
                    label_view.changHeight(48);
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
        // Tool positions follow the icon and title order built in initData: 0 text, 1 picture, 2
        // material, 3 QR code, 4 bar code, 5 table, 6 recognize, 7 scan, 8 line, 9 rectangle, 10
        // date. The checks are separate ifs, but the positions are distinct, so at most one branch
        // runs per tap.
        labelToolsAdapter.setClickItemLister(new LabelToolsAdapter.ClickItemLister() {
            @Override
            public void clickItem(int position) {
                if(position==0){
                    //文字
                    BaseControl baseController = LabelControllerFactory.getBaseController(LabelControllerFactory.LabelControllerType.TEXT_TYPE, label_view, context);
                    label_view.addControl(baseController,false);
                } if(position==1){
                    //图片
                    setSelectImageLister(new SelectImageLister() {
                        @Override
                        public void callBack(Bitmap bitmap) {
                            // The lister is cleared on first use so a later pick made without this
                            // tool falls back to adding a plain BitmapControl in takeSuccess.
                            selectImageLister=null;
                            BitmapControl bitmapControl =(BitmapControl) LabelControllerFactory.getBaseController(LabelControllerFactory.LabelControllerType.IMAGE_TYPE, label_view, context,bitmap);
                            int bitmapW = bitmap.getWidth();
                            int bitmapH = bitmap.getHeight();
                            // The image is fitted by comparing aspect ratios. With a 400x200 view
                            // (ratio 2) and a 760x190 bitmap (ratio 4), width fills: W=380 and
                            // H=380*190/760=95. A 100x200 bitmap (ratio 0.5) fills height instead:
                            // H=180 and W=180*100/200=90. Equal ratios take the height branch.
                            float bitmapBlt = (float) bitmapW / (float) bitmapH;
                            float bitmapViewBlt =(float)label_view.getWidth()/(float)label_view.getHeight();
                            if(bitmapBlt>bitmapViewBlt){//宽度铺满
                                bitmapControl.setW(label_view.getWidth()-20);
                                bitmapControl.setH(bitmapControl.getW()*bitmapH/bitmapW);
                            }else {//高度铺满
                                bitmapControl.setH(label_view.getHeight()-20);
                                bitmapControl.setW(bitmapControl.getH()*bitmapW/bitmapH);
                            }
                            // The control is added with the size computed above, then centre() is
                            // called on it after it has been added.
                            label_view.addControl(bitmapControl,false);
                            bitmapControl.center();
                        }
                    });
                    selectImage();
                } if(position==2){
                    //素材
                    Intent intent = new Intent(context, MaterialActivity.class);
                    // Material picker is opened with request code 2; its result is matched in
                    // onActivityResult on result code 2.
                    startActivityForResult(intent, 2);
                }  if(position==3){
                    //二维码
                    BaseControl baseController = LabelControllerFactory.getBaseController(LabelControllerFactory.LabelControllerType.QR_TYPE, label_view, context);
                    label_view.addControl(baseController,false);
                }  if(position==4){
                    //条形码
                    BaseControl baseController = LabelControllerFactory.getBaseController(LabelControllerFactory.LabelControllerType.BAR_TYPE, label_view, context);
                    label_view.addControl(baseController,false);
                }  if(position==5){
                    //表格
                    BaseControl baseController = LabelControllerFactory.getBaseController(LabelControllerFactory.LabelControllerType.FORM_TYPE, label_view, context);
                    label_view.addControl(baseController,false);
                }  if(position==6){
                    //识别语音/图片
                    String[] type = {context.getString(R.string.image_recognize), context.getString(R.string.voice_recognize) };
                    AlertDialogUtils.showSelectDialog(LabelActivity.this, type, "", new AlertDialogUtils.SelectCallBack() {
                        @Override
                        public void onClick(int code) {
                            if(code==0){
                                // OCR needs a token from BaiDuORCManager; without one the user is
                                // told and no camera is opened.
                                if (!BaiDuORCManager.getInstall(context).isHasGotToken()) {
                                    Util.ToastText(context, context.getString(R.string.no_token));
                                    return;
                                }
                                Intent intent = new Intent(context, CameraActivity.class);
                                // The camera writes its photo to FileUtil.getSaveFile, and the
                                // request 106 branch reads the same path back for recognition.
                                intent.putExtra("outputFilePath",
                                        FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                                intent.putExtra("contentType", "general");
                                startActivityForResult(intent, 106);
                            }else if(code==1){
                                Intent intent = new Intent(context, VoiceRecogningActivity.class);
                                startActivityForResult(intent, VOICE_REQUEST_CODE);
                            }
                        }
                    });
                }
                if(position==7){
                    //扫一扫
                    if (PermissionUtil.checkCameraScanPermission(context)) {
                        Intent intent = new Intent(context, CaptureActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SCAN);
                    } else {
                        ToastUtils.ToastText(context, context.getString(R.string.no_scan_permission));
                    }
                }
                if (position==8){
                    //画线
                    BaseControl baseController = LabelControllerFactory.getBaseController(LabelControllerFactory.LabelControllerType.LINE_TYPE, label_view, context);
                    label_view.addControl(baseController,false);
                }
                if(position==9){
                    //矩形
                    BaseControl baseController = LabelControllerFactory.getBaseController(LabelControllerFactory.LabelControllerType.RECT_TYPE, label_view, context);
                    label_view.addControl(baseController,false);
                }
                if(position==10){
                    //日期
                    BaseControl baseController = LabelControllerFactory.getBaseController(LabelControllerFactory.LabelControllerType.DATE_TYPE, label_view, context);
                    label_view.addControl(baseController,false);
                }
                // Runs after every tool tap, including those that only open another screen or
                // dialog.
                label_view.invalidate();
            }
        });
    }

    /**
     * Non-null only between an image-tool tap and its first delivered bitmap; when null,
     * takeSuccess adds the bitmap directly.
     */
    private SelectImageLister selectImageLister;

    public interface SelectImageLister{
        void callBack(Bitmap bitmap);

    }


    /**
     * 扫描请求码
     */
    public int REQUEST_CODE_SCAN = 100;


    /**
     * Dispatch checks request codes first (voice, scan, 106 OCR), then result codes 2 (material)
     * and 3 (draft). Anything else is forwarded to each control's fragment and then to the label
     * view's fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //语音识别
        if (requestCode == VOICE_REQUEST_CODE && resultCode == RESULT_OK) {
            String result = data.getStringExtra("result");
            TextControl textControl = new TextControl(label_view, context, result);
            label_view.addControl(textControl);
        } else if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            //扫描
            if (null != data) {
                String content = data.getStringExtra("codedContent");

                // Logs the scanned text under the tag "text".
                Log.e("text",content);
                // 10001: 二维码, 10002: 条形码
                int type = data.getIntExtra("coded_type", 10001);
                // A missing coded_type defaults to 10001 and so yields a QrControl; values other
                // than 10001 and 10002 add nothing.
                if (type == 10002) {

                    // Bar code content is turned into a QcControl holding the scanned text.
                    BaseControl baseController = new QcControl(label_view, context, content);
                    label_view.addControl(baseController);
                } else if (type == 10001) {

                    BaseControl baseController = new QrControl(label_view, context, content);
                    label_view.addControl(baseController);
                }
            }
        } else if (requestCode == 106 && resultCode == RESULT_OK) {
            //识别图片
            final Dialog dialog = AlertDialogUtils.showLoadingDialog(LabelActivity.this, context.getString(R.string.parsed_picture));
            // Recognition runs on the photo CameraActivity wrote. The loading dialog is dismissed
            // before parsing, so it closes even when the result cannot be parsed.
            BaiDuORCManager.getInstall(context).recGeneralBasic(FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(), new BaiDuORCManager.ServiceListener() {
                @Override
                public void onResult(String result) {
                    dialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Each entry's "words" becomes one line, joined without a trailing
                        // newline: ["A","B"] gives "A\nB". An empty array adds an empty text
                        // control; any JSON error is printed, shown as a data error and adds
                        // nothing.
                        JSONArray words_result = jsonObject.getJSONArray("words_result");
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < words_result.length(); i++) {
                            JSONObject line = words_result.getJSONObject(i);
                            String words = line.getString("words");
                            stringBuilder.append(words);
                            if (i != words_result.length() - 1) {
                                stringBuilder.append("\n");
                            }
                        }
                        TextControl textControl = new TextControl(label_view, context, stringBuilder.toString());
                        label_view.addControl(textControl);
                    } catch (Exception e) {
                        Util.ToastText(context, getString(R.string.data_error));
                        e.printStackTrace();
                    }
                }
            });
        } else if (resultCode == 2) {//素材
            // The material screen returns an image URL under "emotionPic"; Glide loads it as a
            // bitmap, and the control is built only once the load succeeds.
            String url = data.getStringExtra("emotionPic");
            Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    BitmapControl bitmapControl = (BitmapControl) LabelControllerFactory.getBaseController(LabelControllerFactory.LabelControllerType.IMAGE_TYPE, label_view, context,resource);
                    int bitmapW = resource.getWidth();
                    int bitmapH = resource.getHeight();
                    // Uses the same aspect-ratio fit as the image tool: the longer relative side
                    // spans the view minus 20 pixels, and the other side keeps the bitmap's
                    // proportion.
                    float bitmapBlt = (float) bitmapW / (float) bitmapH;
                    float bitmapViewBlt =(float)label_view.getWidth()/(float)label_view.getHeight();
                    if(bitmapBlt>bitmapViewBlt){//宽度铺满
                        bitmapControl.setW(label_view.getWidth()-20);
                        bitmapControl.setH(bitmapControl.getW()*bitmapH/bitmapW);
                    }else {//高度铺满
                        bitmapControl.setH(label_view.getHeight()-20);
                        bitmapControl.setW(bitmapControl.getH()*bitmapW/bitmapH);
                    }
                    label_view.addControl(bitmapControl,false);
                    bitmapControl.center();
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
        } else if (resultCode == 3) {//草稿
            // The chosen draft path is kept in draftsPath before the file is loaded into the
            // canvas.
            draftsPath = data.getStringExtra("path");
            File file = new File(draftsPath);
            label_view.getStorageLabel(file);
        } else {
            // Any other result is offered to every control's fragment so a fragment that started
            // an activity can handle its own reply.
            for (BaseControl c : label_view.getControls()) {
                c.getFragment().onActivityResult(requestCode, resultCode, data);
            }
            try {
                // The label view's own fragment is called inside a Throwable catch, so a failure
                // there is printed instead of ending the activity.
                label_view.getFragment().onActivityResult(requestCode, resultCode, data);
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Last draft path loaded from the drafts screen; it stays null until a draft is picked.
     */
    String draftsPath = null;

    /**
     * 裁剪选择图片
     */

    public void selectImage() {
        //弹出提示框
        new AlertDialog.Builder(context)
                .setMessage(getString(R.string.edit_the_picture))
                .setPositiveButton(getString(R.string.to_cut), new DialogInterface.OnClickListener() {
                    // Crop output goes to a new file named by the current millisecond time under
                    // /temp on external storage; missing parent folders are created first.
                    public void onClick(DialogInterface dialog, int which) {
                        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                        Uri imageUri = Uri.fromFile(file);

                        // Picks from documents and crops into imageUri; the result arrives in
                        // takeSuccess.
                        getTakePhoto().onPickFromDocumentsWithCrop(imageUri, getCropOptions());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.do_not_cut), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Picks from documents without cropping; the result also arrives in
                        // takeSuccess.
                        getTakePhoto().onPickFromDocuments();
                        dialog.dismiss();
                    }
                })
                .setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setTitle(getString(R.string.prompt)).show();
    }

    //裁剪配置
    private CropOptions getCropOptions() {
        // Passes false to setWithOwnCrop and leaves the other crop options at the builder's
        // defaults.
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setWithOwnCrop(false);
        return builder.create();
    }


    /**
     * Gets the shared loading popup and this window's attributes for the print flow, builds the
     * tool strip, then sets a 48 by 15 label and calls initSize.
     */
    @Override
    public void initData() {
        super.initData();

        popupWindow = LabelPopupManager.getInstance(context).getLoadWindow();
        lp = (getWindow()).getAttributes();
        // Selects position 2 with animation. If the spinner listener is already registered, this
        // can call changHeight(12); the explicit setLabelHeight(15) below is still applied
        // afterwards.
        sp_a_label_print_Hcatalog.setSelection(2,true);
        // Icon order must match the strings array and the positions in clickItem, or a tap would
        // run the wrong tool.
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
        String[] strings = {getString(R.string.text),
                getString(R.string.pic),
                getString(R.string.material),
                getString(R.string.qr_code1),
                getString(R.string.bar_code),
                getString(R.string.table1),
                getString(R.string.recognize),
                getString(R.string.scan),
                 getString(R.string.line),
                getString(R.string.rectangle1),
                getString(R.string.date),
        };
        // The adapter receives the icons and titles as parallel lists, indexed by the same
        // position.
        labelToolsAdapter= new LabelToolsAdapter(context,arrayList,strings);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_a_label_print_tools.setLayoutManager(linearLayoutManager);
        rv_a_label_print_tools.setAdapter( labelToolsAdapter);
        // Height and width are set before initSize, which runs last once both are in place.
        label_view.setLabelHeight(15);
        label_view.setLabelWidth(48);
        label_view.initSize();



    }
    /**
     * Decodes a drawable resource into a Bitmap with the default BitmapFactory options.
     */
    public Bitmap getBitmapByFactory(int id){
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        return  bitmap;
    }

    /**
     * 弹窗
     */
    PopupWindow popupWindow;
    /**
     * Window attributes whose alpha is lowered to 0.4 while printing and returned to 1.0 once
     * printing completes.
     */
    WindowManager.LayoutParams lp;
    /**
     * Tool icons, filled in initData in tool-position order.
     */
    ArrayList<Bitmap> arrayList=new ArrayList<>();


    /**
     * Prefers the compressed image path and falls back to the original when there is none.
     * BitmapFactory returns null if the file cannot be decoded; in the image-tool lister that
     * leads to an exception on getWidth, which the catch turns into the data-error toast.
     */
    @Override
    public void takeSuccess(TResult tResult) {
        try {
            String compressPath = tResult.getImage().getCompressPath();
            String path =compressPath==null? tResult.getImage().getOriginalPath():compressPath;
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (selectImageLister != null) {
                selectImageLister.callBack(bitmap);
            } else {
                BaseControl baseController = new BitmapControl(label_view, context, bitmap);
                label_view.addControl(baseController);
            }
        } catch (Exception e) {
            Util.ToastText(context, getString(R.string.data_error));
            e.printStackTrace();
        }

    }


    /**
     * Set by the image tool just before selectImage; takeSuccess reads it to decide how to insert
     * the picture.
     */
    public void setSelectImageLister(SelectImageLister selectImageLister) {
        this.selectImageLister = selectImageLister;
    }

    /**
     * On every resume with a connected printer, the user is asked about the printer gap; choice 0
     * (cancel) does nothing and any other choice calls adjustGap.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (BluetoothManager.getInstance(context).isConnect()) {
            AlertDialogUtils.showSelectDialog(((Activity) context), new String[]{getString(R.string.cancel), getString(R.string.determine)}, "打印机是否走到间隙", new AlertDialogUtils.SelectCallBack() {
                @Override
                public void onClick(int code) {
                    if (code == 0) {
                    } else {
                        BluetoothManager.getInstance(context).adjustGap();
                    }
                }
            });
        }
    }
}
