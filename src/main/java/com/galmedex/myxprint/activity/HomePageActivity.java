/*
 * Runs the app's main screen: a three-page ViewPager under a toolbar, a drop-down of six printer
 * models, a Bluetooth connection label, and import of a document passed in the launch intent. Each
 * PrinterModel's position in printerModelList is also the printer type stored through
 * SharedManager, so manual picks, the restore in onCreate and detection after connecting all use
 * that index. When no printer is connected at start, the last one is reconnected and, on success,
 * its model code may switch the stored type. Imported files are copied under the app's external
 * files, then offered for opening in WordPageViewerActivity.
 */
package com.galmedex.myxprint.activity;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.FileUtils;
import com.hjq.toast.ToastUtils;
import com.galmedex.label.utils.AlertDialogUtils;
import com.galmedex.myxprint.R;
import com.galmedex.myxprint.adapter.BaseFragmentPagerAdapter;
import com.galmedex.myxprint.adapter.HomePrinterModelAdapter;
import com.galmedex.myxprint.fragment.HomeFragment;
import com.galmedex.myxprint.fragment.HomeMineFragment;
import com.galmedex.myxprint.fragment.HomePageResourceFragment;
import com.galmedex.myxprint.listener.NoDoubleClickListener;
import com.galmedex.myxprint.manager.WordParseManager;
import com.galmedex.myxprint.model.PrinterModel;
import com.galmedex.myxprint.utils.MYXContextWrapper;
import com.galmedex.myxprint.utils.ResUtils;
import com.printf.manager.BluetoothManager;
import com.printf.manager.PrintfInfoManager;
import com.printf.manager.SharedManager;
import com.printf.manager.ThreadExecutorManager;
import com.printf.utils.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HomePageActivity extends FragmentActivity {
    private static final String TAG = HomePageActivity.class.getSimpleName();

    /**
     * Container of the drop-down model list; it is shown and hidden as a whole, with tvModelShow
     * tracking which.
     */
    @BindView(R.id.rl_rv_model)
    RelativeLayout rl_rv_model;

    @BindView(R.id.rv_model)
    RecyclerView rv_model;

    BluetoothManager bluetoothManager;

    HomePrinterModelAdapter homePrinterModelAdapter;

    /**
     * Built once in initPrinterModalList; list position equals the stored printer type, so the
     * order must not change.
     */
    List<PrinterModel> printerModelList;


    Context context;

    /**
     * True while rl_rv_model is visible; flipped by taps on tvModel and reset whenever the list
     * closes by an outside tap or a pick.
     */
    boolean tvModelShow = false;

    /**
     * Tapping this view closes the drop-down without changing the selection.
     */
    @BindView(R.id.v_outside)
    View v_outside;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MYXContextWrapper.wrap(newBase));
    }


    @BindView(R.id.toolbar) RelativeLayout relativeLayout;

    @BindView(R.id.vp_content)
    ViewPager viewPager;

    @BindView(R.id.tv_model) TextView tvModel;

    @BindView(R.id.tv_connect_state) TextView tvConnectState;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        // Binding must follow setContentView, and every @BindView field is null until it runs.
        ButterKnife.bind(this);

        context = this;

        bluetoothManager = BluetoothManager.getInstance(context);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Clear translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Update DecorView
            View decorView = window.getDecorView();
            // Requests dark status icons so they stay visible on the white bar set below.
            decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Draw system bar backgrounds with a white status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        }

        // The list has to exist before the adapter takes it and before setPrinterModel indexes
        // into it.
        initPrinterModalList();

        homePrinterModelAdapter = new HomePrinterModelAdapter(printerModelList, context);

        rv_model.setAdapter(homePrinterModelAdapter);

        rv_model.setLayoutManager(new LinearLayoutManager(context));

        // Restores the last chosen model; a negative stored type leaves nothing selected.
        setPrinterModel(SharedManager.getPrinterType(context));


        // Page order fixes the indices that clickMain, clickResource and clickMine pass to
        // setCurrentItem: 0, 1 and 2.
        List<Fragment> fragmentList = new ArrayList<>();

        fragmentList.add(new HomeFragment());
        fragmentList.add(new HomePageResourceFragment());
        fragmentList.add(new HomeMineFragment());

        viewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(),fragmentList));

        viewPager.setCurrentItem(0);
        viewPager.setSelected(true);

        // A limit of 2 keeps both neighbours of any page alive, so all three fragments stay
        // created.
        viewPager.setOffscreenPageLimit(2);



        tvModel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Toggles the drop-down; bringToFront draws it above its siblings when it opens.
                if(tvModelShow){
                    rl_rv_model.setVisibility(View.GONE);
                    tvModel.setSelected(false);
                    tvModelShow = false;
                }else {
                    rl_rv_model.setVisibility(View.VISIBLE);
                    tvModel.setSelected(true);
                    rl_rv_model.bringToFront();
                    tvModelShow = true;
                }
            }
        });

        v_outside.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                rl_rv_model.setVisibility(View.GONE);
                tvModelShow = false;
                tvModel.setSelected(false);
            }
        });

        tvConnectState.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                startActivity(new Intent(context,DeviceListActivity.class));
            }
        });



        homePrinterModelAdapter.setItemClickListener(new HomePrinterModelAdapter.OnItemClickListener() {
            @Override
            public void onClick(PrinterModel printerModel) {

                // The old model is cleared before the new one is marked, so only the picked one
                // stays selected; the label then copies its name and icon, and the list is redrawn
                // and closed.
                PrinterModel currentPrinterModel = homePrinterModelAdapter.getCurrentPrinterModel();
                if(currentPrinterModel != null){
                    currentPrinterModel.setSelected(false);
                }
                homePrinterModelAdapter.setCurrentPrinterModel(printerModel);
                printerModel.setSelected(true);
                tvModel.setText(printerModel.getPrinterName());
                // getCompoundDrawables returns left, top, right, bottom, so index 2 keeps the
                // current right-hand drawable while the model icon replaces the left one;
                // setCompoundDrawables draws it at the bounds set in initPrinterModalList.
                tvModel.setCompoundDrawables(printerModel.getDrawable(),null,tvModel.getCompoundDrawables()[2],null);
                homePrinterModelAdapter.notifyDataSetChanged();
                rl_rv_model.setVisibility(View.GONE);
                tvModelShow = false;
                tvModel.setSelected(false);

                // currentIndex is stored, and setPrinterModel later reads it back as a list
                // position, so it must equal that model's index in printerModelList.
                SharedManager.setPrinterType(printerModel.getCurrentIndex(),context);
            }
        });


        //如果没连接打印机，则开始连接打印机
        if(!bluetoothManager.isConnect()){
            // The callback is only registered when not yet connected, and onDestroy removes it.
            bluetoothManager.addConnectResultCallBack(connectResultCallBack);
            // 自动连接上次打印机
            bluetoothManager.connectLastBluetooth();
        }


        // Runs last, after the views and the model list are ready, since startFile shows a dialog
        // over this activity.
        getIntentData();

    }


    /**
     * Asks for confirmation, then opens filePath in WordPageViewerActivity. PDFs go as they are;
     * for other files an A4 or four-inch printer gets a docPath, and any other printer gets an
     * htmlPath from WordParseManager. Example: "/x/report.docx" with an A4 printer yields a
     * docPath of the external "document" folder plus "/report".
     */
    private void startFile(String filePath) {
        AlertDialogUtils.showProDialog(HomePageActivity.this, "是否打开" + FileUtils.getFileName(filePath), new AlertDialogUtils.DialogCallBack() {
            @Override
            public void save() {
                Intent intent = new Intent(context, WordPageViewerActivity.class);
                intent.putExtra("filePath", filePath);
                String fileExtension = FileUtils.getFileExtension(filePath);
                if ("pdf".equalsIgnoreCase(fileExtension)) {
                    startActivity(intent);
                } else {
                    if (Util.isA4Printer(context) || Util.isFourInchPrinter(context)) {
                        String fileNameNoExtension = FileUtils.getFileNameNoExtension(filePath);
                        String docPath = context.getExternalFilesDir("document").getPath() + "/" + fileNameNoExtension;
                        File file = new File(docPath);
                        if (file.exists()) {
                            intent.putExtra("docPath", docPath);
                            startActivity(intent);
                        } else {
                            intent.putExtra("docPath", "docPath");
                            startActivity(intent);
                        }
                    } else {
                        WordParseManager parseManager = new WordParseManager(context, filePath);
                        intent.putExtra("htmlPath", parseManager.getHtmlFilePath());
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void noSave() {

            }
        });
    }


    /**
     * 获得APP启动传递过来的数据
     */
    private void getIntentData() {
        // When the intent carries both data and ClipData, the first clip item's URI replaces the
        // data. A file URI must exist and lie outside the app's private data directory; a content
        // URI's display name is cut down to its last path segment. Either way the document is
        // copied into the external "importdocument" folder under its own name, and startFile is
        // called on the copy. Any exception is logged and the import is abandoned.
        try {
            Intent intent = getIntent();
            Uri data = intent.getData();
            if (data != null) {
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    ClipData.Item itemAt = clipData.getItemAt(0);
                    if (itemAt != null) {
                        data = itemAt.getUri();
                    }
                }
            }
            if (data != null) {
                String scheme = data.getScheme();
                if ("file".equals(scheme)) {
                    String path = data.getPath();
                    File file = new File(path);
                    if (!file.exists()) {
                        Log.e(TAG, "找不到文件");
                        return;
                    }
                    // Files under the app's private data directory are refused rather than copied
                    // out to external storage.
                    if (isInAppDataDir(file)) {
                        Log.e(TAG, "不支持打开应用私有目录中的文件");
                        return;
                    }
                    String importPath = context.getExternalFilesDir("importdocument").getPath() + File.separator + file.getName();
                    FileUtils.copy(file, new File(importPath));
                    startFile(importPath);
                } else if ("content".equals(scheme)) {
                    String fileNameFromURI = getFileNameFromURI(this, data);
                    // 只保留文件名，防止路径穿越
                    if (fileNameFromURI != null) {
                        // For example, a display name of "../docs/a.docx" becomes "a.docx".
                        fileNameFromURI = new File(fileNameFromURI).getName();
                    }
                    // 从内容链接获取InputStream
                    InputStream inputStream = getContentResolver().openInputStream(data);
                    // 将InputStream写入File对象
                    String path = context.getExternalFilesDir("importdocument").getPath() + File.separator + fileNameFromURI;
                    // The copy creates the file and any missing parent folders, replacing a file
                    // of the same name.
                    org.apache.commons.io.FileUtils.copyInputStreamToFile(inputStream, new File(path));
                    startFile(path);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }


    /**
     * Canonical paths resolve ".." and symbolic links before comparing, and the separator in the
     * prefix test stops a sibling such as "/data/data/app2" from matching a data dir of
     * "/data/data/app". An unresolvable path throws IOException, and the caller's catch then drops
     * the import.
     */
    private boolean isInAppDataDir(File file) throws IOException {
        String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the connect callback so the manager stops calling into this finished
        // activity.
        bluetoothManager.removeConnectResultCallBack(connectResultCallBack);
    }

    /**
     * Builds the six models with types 0 to 5 in list order. Each icon's bounds are set to its
     * intrinsic size because setCompoundDrawables, unlike the intrinsic-bounds variant, draws a
     * drawable only at bounds already set.
     */
    private void initPrinterModalList() {
        printerModelList = new ArrayList<>();

        Drawable drawable1 = ResUtils.getDrawable(R.mipmap.printer_icon_m02);
        drawable1.setBounds(0,0,drawable1.getIntrinsicWidth(),drawable1.getIntrinsicHeight());
        printerModelList.add(new PrinterModel(0,ResUtils.getString(context,R.string.myx_printer_sd),drawable1));

        Drawable drawable2 = ResUtils.getDrawable(R.mipmap.printer_icon_m02s);
        drawable2.setBounds(0,0,drawable2.getIntrinsicWidth(),drawable2.getIntrinsicHeight());
        printerModelList.add(new PrinterModel(1,ResUtils.getString(context,R.string.myx_printer_hd),drawable2));

        Drawable drawable3 = ResUtils.getDrawable(R.mipmap.printer_icon_m04s);
        drawable3.setBounds(0,0,drawable3.getIntrinsicWidth(),drawable3.getIntrinsicHeight());
        printerModelList.add(new PrinterModel(2,ResUtils.getString(context,R.string.four_inch_printer),drawable3));

        Drawable drawable4 = ResUtils.getDrawable(R.mipmap.printer_icon_m08);
        drawable4.setBounds(0,0,drawable4.getIntrinsicWidth(),drawable4.getIntrinsicHeight());
        printerModelList.add(new PrinterModel(3,ResUtils.getString(context,R.string.a4_printer),drawable4));

        Drawable drawable5 = ResUtils.getDrawable(R.mipmap.printer_icon_58mm);
        drawable5.setBounds(0,0,drawable5.getIntrinsicWidth(),drawable5.getIntrinsicHeight());
        printerModelList.add(new PrinterModel(4,ResUtils.getString(context,R.string.printer_58mm),drawable5));

        Drawable drawable6 = ResUtils.getDrawable(R.mipmap.printer_icon_80mm);
        drawable6.setBounds(0,0,drawable6.getIntrinsicWidth(),drawable6.getIntrinsicHeight());
        printerModelList.add(new PrinterModel(5,ResUtils.getString(context,R.string.printer_80mm),drawable6));
    }


    /**
     * Marks the model at list position printerType, clears the adapter's previous model and shows
     * the name and icon on tvModel. Negative types are ignored; values of 6 or more fall outside
     * the list. Unlike the click handler, it neither persists the type nor redraws the list.
     */
    private void setPrinterModel(int printerType){

        if(printerType<0){
            return;
        }

        PrinterModel printerModel = printerModelList.get(printerType);

        printerModel.setSelected(true);


        PrinterModel currentPrinterModel = homePrinterModelAdapter.getCurrentPrinterModel();
        if(currentPrinterModel != null){
            currentPrinterModel.setSelected(false);
        }
        homePrinterModelAdapter.setCurrentPrinterModel(printerModel);
        tvModel.setText(printerModel.getPrinterName());
        tvModel.setCompoundDrawables(printerModel.getDrawable(),null,tvModel.getCompoundDrawables()[2],null);

    }


    /**
     * On connection it updates the label and, on a pooled thread, waits a second before asking the
     * printer for its model code; a recognised code that differs from the stored type switches the
     * model and tells the user. Failure shows a toast, and close does nothing.
     */
    private final BluetoothManager.ConnectResultCallBack connectResultCallBack = new BluetoothManager.ConnectResultCallBack() {
        @Override
        public void success(BluetoothDevice bluetoothDevice) {
            // 刷新当前界面蓝牙状态
            refreshConnectState();
            ToastUtils.show(bluetoothDevice.getName()+" "+ResUtils.getString(context,R.string.connect_successful));
            //连接成功后需要判断当前机型位置,提示用户切换到当前的机型
            ThreadExecutorManager.getInstance(context).getCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // 延时 1 秒后获取打印机信息
                    try {
                        // An interrupted wait is only logged; the model query still runs.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        Log.e(TAG,Log.getStackTraceString(e));
                    }
                    PrintfInfoManager printfInfoManager = PrintfInfoManager.getInstance(context);
                    printfInfoManager.getPrinterModel(new PrintfInfoManager.GetPrinterCmdCallBack() {
                        @Override
                        public void getSuccess() {
                            String printerModel = printfInfoManager.getPrinterInfo().getPrinterModel();
                            int printerType = -1;
                            // Maps the reported code to a list position; for example, "100401"
                            // gives 3, the fourth entry of printerModelList. Several codes share
                            // one position, and any other code leaves -1.
                            switch (printerModel) {
                                case "100101":
                                case "100201":
                                case "100502":
                                    printerType = 5;
                                    break;
                                case "100001":
                                case "100301":
                                    printerType = 4;
                                    break;
                                case "100401":
                                    printerType = 3;
                                    break;
                                case "100701":
                                    printerType = 2;
                                    break;
                                case "100403":
                                    printerType = 1;
                                    break;
                                case "100601":
                                    printerType = 0;
                                    break;
                            }

                            int printerTypeLocal = SharedManager.getPrinterType(context);
                            // Nothing changes for an unknown code or when the stored type already
                            // matches, so a reconnect to the same kind of printer stays quiet.
                            if(printerType != -1 && printerTypeLocal != printerType){
                                PrinterModel pmodel = printerModelList.get(printerType);
                                ToastUtils.show(ResUtils.getString(context,R.string.device_model_automatically_switched_to)+" "+pmodel.getPrinterName());
                                SharedManager.setPrinterType(printerType,context);
                                setPrinterModel(printerType);
                            }

                            Log.e("TAG", "打印机型号：" + printerModel);
                        }

                        @Override
                        public void getError(int errorCode) {

                        }

                        @Override
                        public void getComplete() {

                        }
                    });
                }
            });

        }

        @Override
        public void fail(BluetoothDevice bluetoothDevice) {
            // 提示连接失败
            ToastUtils.show(ResUtils.getString(context,R.string.bluetooth_connect_fail) );

        }

        @Override
        public void close(BluetoothDevice bluetoothDevice) {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so coming back from DeviceListActivity shows the current
        // state.
        refreshConnectState();
    }


    /**
     * Reads the DISPLAY_NAME column of the first row, and try-with-resources closes the cursor. A
     * null cursor or an empty result throws, and getIntentData's catch then ends the import.
     */
    private static String getFileNameFromURI(Activity activity, Uri uri) {

        String[] projection = {MediaStore.Images.Media.DISPLAY_NAME};

        try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null)) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
            String fileName = cursor.getString(columnIndex);

            return fileName;
        }

    }

    private void refreshConnectState() {
        // Reflects BluetoothManager's current state; called on resume and after each successful
        // connect.
        if (bluetoothManager.isConnect()) {
            tvConnectState.setText(ResUtils.getString(context,R.string.connected));
        } else {
            tvConnectState.setText(ResUtils.getString(context,R.string.not_connected));
        }
    }

    /**
     * Shows the toolbar only on the first page; the other two pages hide it.
     */
    public void clickMain(View view){
        relativeLayout.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(0);
    }

    public void clickResource(View view){
        relativeLayout.setVisibility(View.GONE);
        viewPager.setCurrentItem(1);
    }


    public void clickMine(View view){
        relativeLayout.setVisibility(View.GONE);
        viewPager.setCurrentItem(2);
    }

}
