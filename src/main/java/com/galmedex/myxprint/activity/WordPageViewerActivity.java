/*
 * Shows a document as pages and prints it over Bluetooth through PrintfManager, in one of three
 * modes chosen from the intent extras. The modes are an HTML file in a WebView with adjustable
 * text zoom, a folder of page images, or a PDF rendered page by page with PdfiumCore. A folder can
 * also come from the server: when docPath holds the literal "docPath", the file is uploaded, a zip
 * is downloaded and it is unpacked into that folder. Slow work runs on ThreadExecutorManager's
 * cached pool, and every view change goes back through runOnUiThread or a main-thread handler. In
 * the pager modes, loaders append DocModel entries (a bitmap or an image path) to docModelList,
 * which the adapter, the page arrows and the print button all read.
 */
package com.galmedex.myxprint.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.hjq.toast.ToastUtils;
import com.galmedex.myxprint.R;
import com.galmedex.myxprint.adapter.WordViewPagerAdapter;
import com.galmedex.myxprint.listener.NoDoubleClickListener;
import com.galmedex.myxprint.manager.NetWorkManager;
import com.galmedex.myxprint.manager.PrintfManager;
import com.galmedex.myxprint.model.DocModel;
import com.galmedex.myxprint.utils.AlertDialogUtils;
import com.galmedex.label.utils.BitmapViewUtil;
import com.galmedex.label.utils.HandleUtils;
import com.galmedex.myxprint.utils.ResUtils;
import com.printf.interfaceCall.PrintfResultCallBack;
import com.printf.manager.BluetoothManager;
import com.printf.manager.ThreadExecutorManager;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class WordPageViewerActivity extends BaseActivity {

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.tv_toolbar_title)
    AppCompatTextView toolbarTitle;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.ib_toolbar_right_icon)
    ImageButton imageButton;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.vp_content)
    ViewPager viewPager;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.tv_current_page)
    AppCompatTextView tvCurrentPage;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.iv_previous_page)
    ImageView ivPreviousPage;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.iv_next_page)
    ImageView ivNextPage;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.cb_page_range)
    RadioButton pageRange;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.ctl_page_range)
    ConstraintLayout ctlPageRange;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.btn_rang_confirm)
    Button btnRangConfirm;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.rb_current_page)
    RadioButton rbCurrentPage;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.rb_all_page)
    RadioButton rbAllPage;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.wv_webview)
    WebView webview;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.rb_text_size_add)
    RadioButton rbTextSizeAdd;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.rb_text_size_subsidence)
    RadioButton rbTextSizeSubsidence;

    static final String TAG = WordPageViewerActivity.class.getSimpleName();
    BluetoothManager bluetoothManager;
    /**
     * Index of the page on screen, written only by onPageSelected; the arrows step from it and
     * current-page printing reads the list entry at it.
     */
    int mPosition;
    WordViewPagerAdapter wordViewPagerAdapter;
    /**
     * The instance handed to WordViewPagerAdapter in initView; loaders append to this same object
     * and then call updateList.
     */
    List<DocModel> docModelList;
    String filePath;
    /**
     * When non-null, setData takes the WebView branch and current-page printing snapshots the
     * WebView instead of reading docModelList.
     */
    String htmlPath;
    /**
     * Null means PDF or web mode, the literal "docPath" means the file still has to be converted
     * on the server, and any other value is a folder of page images; setData replaces the literal
     * with the folder path once that folder exists.
     */
    String docPath;
    NetWorkManager netWorkManager;
    QMUIProgressBar mRectProgressBar;
    QMUIDialog qmuiDialog;
    WebSettings webSettings;
    /**
     * WebView text zoom in percent; setData applies it and the size buttons move it in steps of 5
     * within 30..150.
     */
    int htmlTextSize = 100;
    /**
     * Built with the activity so it exists before any download callback sends messages; initView
     * hands it the dialog's progress bar.
     */
    ProgressHandler myHandler = new ProgressHandler();

    @Override
    public int getLayoutId() {
        // Lets the WebView draw the whole document rather than only the visible part, so a
        // snapshot of it can include off-screen content; the platform requires this before any
        // WebView is created, which is why it runs while the layout id is fetched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        return R.layout.word_activity_page_viewer;
    }

    @Override
    public void initView() {
        bluetoothManager = BluetoothManager.getInstance(context);
        netWorkManager = NetWorkManager.getInstance(context);
        docModelList = new ArrayList<>();
        wordViewPagerAdapter = new WordViewPagerAdapter(context, docModelList);
        viewPager.setAdapter(wordViewPagerAdapter);
        imageButton.setImageResource(R.mipmap.theme_icon_print);

        // 创建QMUIDialog
        qmuiDialog = new QMUIDialog.CustomDialogBuilder(this)
                .setLayout(R.layout.activity_tipdialog_download)
                .create();
        // The dialog is built once and reused: setData shows it after the upload, and it is hidden
        // on download success, on download failure or by the cancel button. Its bar is updated
        // only through myHandler.
        mRectProgressBar = qmuiDialog.findViewById(R.id.rectProgressBar);
        mRectProgressBar.setQMUIProgressBarTextGenerator(new QMUIProgressBar.QMUIProgressBarTextGenerator() {
            @Override
            public String generateText(QMUIProgressBar progressBar, int value, int maxValue) {
                // Integer percent of the bar's range: value 37 with maxValue 100 gives 3700 / 100
                // = 37, shown as "37%"; value 1 of 3 gives 100 / 3 = 33.
                return  value* 100 / maxValue + "%";
            }
        });
        myHandler.setProgressBar(mRectProgressBar);
        // 设置Dialog取消按钮
        Button downloadCancel = qmuiDialog.findViewById(R.id.tipdialog_download_cancel);
        downloadCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide keeps the dialog for later show calls; the button does not touch the
                // running upload or download, whose callbacks still arrive.
                qmuiDialog.hide();
            }
        });
    }


    @Override
    public void getIntentData() {
        Intent intent = getIntent();
        // Three extras drive the rest: filePath names the file for the title and cache folders,
        // htmlPath selects web mode, docPath selects the image-folder mode.
        filePath = intent.getStringExtra("filePath");
        htmlPath = intent.getStringExtra("htmlPath");
        docPath = intent.getStringExtra("docPath");
        String fileName = FileUtils.getFileName(filePath);
        String extension = FileUtils.getFileExtension(filePath);
        toolbarTitle.setText(fileName);
        // Web layout only when the extension is not pdf and docPath is null. For example, a .docx
        // with docPath set gets the pager, a .pdf always gets the pager, and an .html file with no
        // docPath gets the WebView with the size buttons.
        if (!"pdf".equalsIgnoreCase(extension) && docPath == null) {
            pageRange.setVisibility(View.INVISIBLE);
            ivPreviousPage.setVisibility(View.GONE);
            ivNextPage.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            webview.setVisibility(View.VISIBLE);
            tvCurrentPage.setVisibility(View.GONE);
            rbTextSizeAdd.setVisibility(View.VISIBLE);
            rbTextSizeSubsidence.setVisibility(View.VISIBLE);

        } else {
            pageRange.setVisibility(View.VISIBLE);
            ivPreviousPage.setVisibility(View.VISIBLE);
            ivNextPage.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            webview.setVisibility(View.GONE);
            tvCurrentPage.setVisibility(View.VISIBLE);
            rbTextSizeAdd.setVisibility(View.INVISIBLE);
            rbTextSizeSubsidence.setVisibility(View.INVISIBLE);
        }

    }


    @Override
    public void setListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps mPosition in step with swipes as well as arrow taps, so printing always
                // targets the page on screen.
                mPosition = position;
                // Shown one-based: position 0 in a 12-page list reads as page 1 of 12.
                String format = String.format(ResUtils.getString(context, R.string.page_n_of_m), position + 1, docModelList.size());
                tvCurrentPage.setText(format);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tapping the pager opens or closes the page-range panel; the confirm button below only
        // closes it.
        viewPager.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (ctlPageRange.getVisibility() == View.VISIBLE) {
                    ctlPageRange.setVisibility(View.GONE);
                } else {
                    ctlPageRange.setVisibility(View.VISIBLE);
                }
            }
        });
        btnRangConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                ctlPageRange.setVisibility(View.GONE);
            }
        });
        imageButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // With no printer connected, the device list opens and nothing is printed; the
                // user taps print again after connecting.
                if (!bluetoothManager.isConnect()) {
                    WordPageViewerActivity.this.startActivity(new Intent(context, DeviceListActivity.class));
                } else {
                    // Only rbCurrentPage is consulted: when it is unchecked, every page is
                    // printed, whatever rbAllPage shows.
                    if (rbCurrentPage.isChecked()) {
                        Dialog printProgressDialog = AlertDialogUtils.showLoadingDialog(ResUtils.getString(context, R.string.printing_please_wait));
                        Bitmap bitmap;
                        // html打印
                        if (htmlPath != null) {
                            bitmap = BitmapViewUtil.webViewShot(webview);
                        } else {
                            // PDFs of up to 30 pages keep their bitmap in memory; image folders
                            // and larger PDFs hold only a path, so the page is decoded from disk
                            // here on the UI thread.
                            DocModel docModel = docModelList.get(mPosition);
                            Bitmap pageBitmap = docModel.getBitmap();
                            if (pageBitmap != null) {
                                bitmap = pageBitmap;
                            } else {
                                bitmap = BitmapFactory.decodeFile(docModel.getImagePath(), null);
                            }
                        }

                        // The loading dialog is dismissed for any status, and only status 1 shows
                        // the success toast.
                        PrintfManager.getInstance(context).printf(bitmap, "text", new PrintfResultCallBack() {
                            @Override
                            public void callBack(int status) {
                                AlertDialogUtils.dismissDialog(printProgressDialog);
                                if (status == 1) {
                                    ToastUtils.show(context.getString(R.string.printf_success));
                                }
                            }
                        });
                    } else {
                        //打印所有
                        Dialog printProgressDialog = AlertDialogUtils.showLoadingDialog(ResUtils.getString(context, R.string.printing_please_wait));
                        // Sends one print job per page in list order, each with its own callback.
                        for (int i = 0; i < docModelList.size(); i++) {
                            DocModel model = docModelList.get(i);
                            Bitmap bitmap = model.getBitmap();
                            if (bitmap == null) {
                                bitmap = BitmapFactory.decodeFile(model.getImagePath(), null);
                            }
                            // An effectively final copy of i, so the callback can test which page
                            // it belongs to.
                            int pageIndex = i;
                            PrintfManager.getInstance(context).printf(bitmap, "text", new PrintfResultCallBack() {
                                @Override
                                public void callBack(int status) {
                                    // The dialog closes when the callback for the last index
                                    // arrives; with 5 pages that is index 4, regardless of the
                                    // other pages' status.
                                    if (pageIndex == docModelList.size() - 1) {
                                        AlertDialogUtils.dismissDialog(printProgressDialog);
                                    }
                                    if (status == 1) {
                                        ToastUtils.show(context.getString(R.string.printf_success));
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    // 处理进度条的Handler
    static class ProgressHandler extends Handler {
        /**
         * Held weakly, so the long-lived handler does not keep the dialog's bar alive on its own;
         * each use checks get() for null.
         */
        private WeakReference<QMUIProgressBar> weakRectProgressBar;

        private ProgressHandler() {
        }

        void setProgressBar(QMUIProgressBar rectProgressBar) {
            weakRectProgressBar = new WeakReference<>(rectProgressBar);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 resets the bar to 0 using the two-argument setProgress; any other what sets
            // arg1 with the one-argument overload. A download progress of 42.7 arrives as arg1 42.
            if (msg.what == 0) {
                if (weakRectProgressBar.get() != null) {
                    weakRectProgressBar.get().setProgress(0, false);
                }
            } else {
                // Progress updates are skipped on an interrupted thread; the reset message is not.
                if (!Thread.currentThread().isInterrupted()) {
                    if (weakRectProgressBar.get() != null) {
                        weakRectProgressBar.get().setProgress(msg.arg1);
                    }
                }
            }
        }
    }

    @Override
    public void setData() {
        if (htmlPath != null) {
            webSettings = webview.getSettings();
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setLoadWithOverviewMode(false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webview.loadUrl("file://" + htmlPath);
            webSettings.setTextZoom(htmlTextSize);
        } else {
            // 文档页图片
            if (docPath != null) {
                // The literal "docPath" asks for server conversion, unless an earlier conversion
                // left a folder behind.
                if ("docPath".equals(docPath)) {
                    String fileNameNoExtension = FileUtils.getFileNameNoExtension(filePath);
                    File file = new File(context.getExternalFilesDir("document").getPath() + "/" + fileNameNoExtension);
                    // If a folder for this name already exists, its page images are shown without
                    // uploading.
                    if (file.exists()) {
                        // docPath becomes the folder's full path, so the recursive call falls
                        // through to the image-folder branch below; it recurses only once.
                        docPath = file.getPath();
                        setData();
                    } else {
                        // A one-element array lets the lambdas swap the dialog reference, which a
                        // captured local could not do.
                        Dialog[] loadingDialog = new Dialog[1];
                        ThreadExecutorManager.getInstance(context).getCachedThreadPool().execute(() -> {
                            // The network is checked on the pool thread; without a network only a
                            // toast is shown and nothing is uploaded.
                            boolean networkAvailable = NetworkUtils.isAvailable();
                            if (networkAvailable) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingDialog[0] = AlertDialogUtils.showLoadingDialog(ResUtils.getString(context, R.string.upload_documents_to_the_cloud));
                                    }
                                });

                                // The conversion URL comes from the system property
                                // myxprint.convert.url, with a built-in default. The first
                                // listener follows the upload and the second follows the download
                                // of the resulting zip.
                                netWorkManager.uploadFile2(filePath, System.getProperty("myxprint.convert.url", "https://docconvert.example/libreoffice/transfer/image"), new NetWorkManager.OnUploadListener() {
                                    @Override
                                    public void onUploadSuccess() {
                                        // On upload success, the loading dialog gives way to the
                                        // QMUI progress dialog that the download then fills.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AlertDialogUtils.dismissDialog(loadingDialog[0]);
                                                qmuiDialog.show();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onUploading(int progress) {
                                        // A progress value of exactly 100 swaps the upload dialog
                                        // for the "cloud resolves" dialog. No other value changes
                                        // the UI.
                                        if (100 == progress) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AlertDialogUtils.dismissDialog(loadingDialog[0]);
                                                    loadingDialog[0] = AlertDialogUtils.showLoadingDialog(ResUtils.getString(context, R.string.the_cloud_resolves_the_document));
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onUploadFailed() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AlertDialogUtils.dismissDialog(loadingDialog[0]);
                                                ToastUtils.show(ResUtils.getString(context, R.string.upload_failed));
                                            }
                                        });
                                    }


                                }, new NetWorkManager.OnDownloadListener() {
                                    @Override
                                    public void onDownloadSuccess(String dirPath) {
                                        // Resets the bar before unpacking, so the dialog's next
                                        // show starts at 0.
                                        Message msg = new Message();
                                        msg.what = 0;
                                        msg.arg1 = 0;
                                        myHandler.sendMessage(msg);
                                        try {
                                            Log.i(TAG, "下载完成");
                                            String fileNameNoExtension = FileUtils.getFileNameNoExtension(filePath);
                                            // Same folder that setData checks before uploading, so
                                            // the next open of this file skips the network. It is
                                            // emptied first so pages from an earlier conversion
                                            // cannot mix with the new ones.
                                            String docDir = context.getExternalFilesDir("document").getPath() + "/" + fileNameNoExtension;
                                            FileUtils.createOrExistsDir(docDir);
                                            // 清空文件夹
                                            FileUtils.deleteFilesInDir(docDir);
                                            // 将压缩包解压到导出路径下
                                            ZipUtils.unzipFile(dirPath, docDir);
                                            // The zip is deleted once extracted; only the folder
                                            // is kept.
                                            FileUtils.delete(dirPath);
                                            // Set from the download callback thread, before the
                                            // pool task below reads it to build the page list.
                                            docPath = docDir;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    qmuiDialog.hide();
                                                    Dialog loadDialog = AlertDialogUtils.showLoadingDialog(context.getResources().getString(R.string.load_now));
                                                    ThreadExecutorManager.getInstance(context).getCachedThreadPool().execute(() -> {
                                                        // This local list shadows the field, which is why
                                                        // the field is reached as
                                                        // WordPageViewerActivity.this.docModelList when the
                                                        // pages are appended.
                                                        List<DocModel> docModelList = docDirToBitmap(new File(docPath), true);
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Always labels page 1 after a load; an empty folder
                                                                // gives 1 of 0.
                                                                String format = String.format(ResUtils.getString(context, R.string.page_n_of_m), 1, docModelList.size());
                                                                tvCurrentPage.setText(format);
                                                                WordPageViewerActivity.this.docModelList.addAll(docModelList);
                                                                wordViewPagerAdapter.updateList();
                                                                loadDialog.dismiss();
                                                            }
                                                        });
                                                    });

                                                }
                                            });
                                        } catch (Exception e) {
                                            // Any failure while creating, clearing or unzipping
                                            // ends in the data-error toast. If it happens before
                                            // docPath is reassigned, docPath keeps its earlier
                                            // value.
                                            Log.e(TAG, Log.getStackTraceString(e));
                                            runOnUiThread(() -> {
                                                qmuiDialog.hide();
                                                ToastUtils.show(ResUtils.getString(context, R.string.data_error));
                                            });
                                        }
                                    }

                                    @Override
                                    public void onDownloading(double progress) {
                                        Log.i(TAG, "下载进度：" + progress);
                                        Message msg = new Message();
                                        msg.what = 1;
                                        // The cast truncates toward zero, so 99.9 shows as 99.
                                        msg.arg1 = (int) progress;
                                        myHandler.sendMessage(msg);
                                    }

                                    @Override
                                    public void onDownloadFailed() {
                                        Log.e(TAG, "下载失败");
                                        Message msg = new Message();
                                        // Reset so a later download starts from an empty bar.
                                        msg.what = 0;
                                        msg.arg1 = 0;
                                        myHandler.sendMessage(msg);
                                        runOnUiThread(() -> {
                                            qmuiDialog.hide();
                                            ToastUtils.show(ResUtils.getString(context, R.string.failed_to_load_network_data));
                                        });
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(ResUtils.getString(context, R.string.no_network));
                                    }
                                });
                            }
                        });
                    }
                } else {
                    // An existing folder of page images: read on a pool thread, then appended on
                    // the UI thread.
                    Dialog loadingDialog = AlertDialogUtils.showLoadingDialog(context.getResources().getString(R.string.load_now));
                    ThreadExecutorManager.getInstance(context).getCachedThreadPool().execute(() -> {
                        List<DocModel> docModelList = docDirToBitmap(new File(docPath), true);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String format = String.format(ResUtils.getString(context, R.string.page_n_of_m), 1, docModelList.size());
                                tvCurrentPage.setText(format);
                                WordPageViewerActivity.this.docModelList.addAll(docModelList);
                                wordViewPagerAdapter.updateList();
                                loadingDialog.dismiss();
                            }
                        });
                    });
                }
            } else {
                String fileNameNoExtension = FileUtils.getFileNameNoExtension(filePath);
                // A PDF's page cache is external files dir "pdf/<name without extension>", which
                // saveBitmap fills only when the PDF has more than 30 pages.
                String path = context.getExternalFilesDir("pdf").getPath() + File.separator + fileNameNoExtension;
                File file = new File(path);
                if (file.exists()) {
                    Dialog loadingDialog = AlertDialogUtils.showLoadingDialog(context.getResources().getString(R.string.load_now));
                    ThreadExecutorManager.getInstance(context).getCachedThreadPool().execute(() -> {
                        // false selects pdfImagePath, which expects bare page-number file names.
                        List<DocModel> docModelList = docDirToBitmap(file, false);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String format = String.format(ResUtils.getString(context, R.string.page_n_of_m), 1, docModelList.size());
                                tvCurrentPage.setText(format);
                                WordPageViewerActivity.this.docModelList.addAll(docModelList);
                                wordViewPagerAdapter.updateList();
                                loadingDialog.dismiss();
                            }
                        });
                    });
                } else {
                    ThreadExecutorManager.getInstance(context).getCachedThreadPool().execute(() -> {
                        // Runs on a pool thread because pdfToBitmap blocks until every page is
                        // rendered.
                        List<DocModel> renderedPages = pdfToBitmap(new File(filePath));
                        // Needed because the parallel path adds pages in completion order; each
                        // entry carries its page index for DocModel's own ordering.
                        Collections.sort(renderedPages);
                        // The list is emptied here, and the rendered pages are appended later on
                        // the UI thread.
                        docModelList.clear();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                docModelList.addAll(renderedPages);
                                wordViewPagerAdapter.updateList();
                            }
                        });
                    });
                }
            }
        }
    }

    /**
     * Renders each page with PdfiumCore and returns one DocModel per page. Up to 30 pages render
     * one after another and keep their bitmaps in memory in page order. More than 30 render in
     * parallel, saved as PNGs through saveBitmap, so entries hold only an index and path and
     * arrive in completion order. On API levels below 21 nothing is rendered and an empty list is
     * returned. On any failure a toast is shown, the activity finishes, and whatever pages were
     * collected are still returned.
     */
    private List<DocModel> pdfToBitmap(final File file) {
        // 在主线程显示加载对话框
        final Dialog[] loadingDialog = new Dialog[1];
        // Show and dismiss are both posted to HandleUtils.handler, whose queue runs them in
        // posting order, so a dismiss never runs before the dialog exists in the array.
        HandleUtils.handler.post(new Runnable() {
            @Override
            public void run() {
                loadingDialog[0] = AlertDialogUtils.showLoadingDialog(ResUtils.getString(context, R.string.load_now));
            }
        });
        // 最终生成的图片集合，多线程渲染时会并发添加
        List<DocModel> bitmapList = Collections.synchronizedList(new ArrayList<>());
        ParcelFileDescriptor descriptor = null;
        try {
            // 仅在API 21及以上使用PdfiumAndroid渲染
            if (Build.VERSION.SDK_INT >= 21) {
                // Read-only descriptor for newDocument; the catch block below closes it if
                // anything fails.
                descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);

                PdfiumCore pdfiumCore = new PdfiumCore(context);
                PdfDocument pdfDocument = pdfiumCore.newDocument(descriptor); // 读入pdf文件流
                //根据文档获取页面数量
                int pageNumber = pdfiumCore.getPageCount(pdfDocument);
                Log.e(TAG, "pdf的页数： " + pageNumber);
                // The page-count label is set before rendering starts, so it is correct while the
                // pages load.
                runOnUiThread(() -> {
                    String format = String.format(ResUtils.getString(context, R.string.page_n_of_m), 1, pageNumber);
                    tvCurrentPage.setText(format);
                });
                // 当页大于30页，开启多线程处理，否则单线程处理
                if (pageNumber > 30) {
                    // 定义等待线程数
                    CountDownLatch countDownLatch = new CountDownLatch(pageNumber);
                    // A page that fails still counts down, and its failure is thrown once all are done.
                    Exception[] pageFailure = new Exception[1];
                    for (int i = 0; i < pageNumber; i++) {
                        int pageIndex = i;
                        // One task per page on the cached pool, while this thread waits at await
                        // below.
                        ThreadExecutorManager.getInstance(context).getCachedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    //打开一页
                                    pdfiumCore.openPage(pdfDocument, pageIndex);
                                    Size pageSize = pdfiumCore.getPageSize(pdfDocument, pageIndex);
                                    Log.e(TAG, "width宽：" + pageSize.getWidth() + ",height高：" + pageSize.getHeight());
                                    int pdfWidthPt;
                                    int pdfHeightPt;

                                    int mulMayPx;
                                    // 页面过大时使用更大的缩放除数
                                    if (pageSize.getWidth() > 4000 || pageSize.getHeight() > 6000) {
                                        mulMayPx = 288;
                                    } else {
                                        mulMayPx = 144;
                                    }

                                    // 按屏幕密度换算页面磅数为像素
                                    pdfWidthPt = context.getResources().getDisplayMetrics().densityDpi * pdfiumCore.getPageWidthPoint(pdfDocument, pageIndex) / mulMayPx;
                                    pdfHeightPt = context.getResources().getDisplayMetrics().densityDpi * pdfiumCore.getPageHeightPoint(pdfDocument, pageIndex) / mulMayPx;

                                    // RGB_565 uses 2 bytes per pixel with no alpha, so 1983 by
                                    // 2806 px takes about 11.1 MB.
                                    Bitmap bitmap = Bitmap.createBitmap(pdfWidthPt, pdfHeightPt, Bitmap.Config.RGB_565);

                                    //这里可以对Bitmap进行处理，合成水印等等
                                    pdfiumCore.renderPageBitmap(pdfDocument, bitmap, pageIndex, 0, 0, pdfWidthPt, pdfHeightPt, true);
                                    // 使用软引用来保存bitmap对象
                                    SoftReference<Bitmap> resource = new SoftReference<>(bitmap);
                                    // 保存图片
                                    String path = saveBitmap(context, file.getName().substring(0, file.getName().lastIndexOf(".")).trim(), pageIndex, resource.get());
                                    DocModel docModel = new DocModel();
                                    docModel.setIndex(pageIndex);
                                    docModel.setImagePath(path);
                                    bitmapList.add(docModel);
                                } catch (Exception e) {
                                    // A shared slot: if several pages fail, only one of their
                                    // exceptions is kept.
                                    pageFailure[0] = e;
                                } finally {
                                    countDownLatch.countDown();
                                }
                            }
                        });
                    }
                    // Returns only after every page has counted down, failed ones included, so the
                    // document is closed after all renders end.
                    countDownLatch.await();
                    pdfiumCore.closeDocument(pdfDocument);
                    if (pageFailure[0] != null) {
                        throw pageFailure[0];
                    }
                } else {
                    // Pages render in index order on this thread, and their bitmaps stay in
                    // memory, with nothing written to the page cache.
                    for (int i = 0; i < pageNumber; i++) {
                        pdfiumCore.openPage(pdfDocument, i);
                        Size pageSize = pdfiumCore.getPageSize(pdfDocument, i);
                        Log.e(TAG, "width宽：" + pageSize.getWidth() + ",height高：" + pageSize.getHeight());
                        int pdfWidthPt;
                        int pdfHeightPt;

                        int mulMayPx;
                        // 页面过大时使用更大的缩放除数
                        if (pageSize.getWidth() > 4000 || pageSize.getHeight() > 6000) {
                            mulMayPx = 288;
                        } else {
                            mulMayPx = 144;
                        }

                        // 按屏幕密度换算页面磅数为像素
                        pdfWidthPt = context.getResources().getDisplayMetrics().densityDpi * pdfiumCore.getPageWidthPoint(pdfDocument, i) / mulMayPx;
                        pdfHeightPt = context.getResources().getDisplayMetrics().densityDpi * pdfiumCore.getPageHeightPoint(pdfDocument, i) / mulMayPx;
                        Bitmap bitmap = Bitmap.createBitmap(pdfWidthPt, pdfHeightPt, Bitmap.Config.RGB_565);

                        //这里可以对Bitmap进行处理，合成水印等等
                        pdfiumCore.renderPageBitmap(pdfDocument, bitmap, i, 0, 0, pdfWidthPt, pdfHeightPt, true);
                        DocModel docModel = new DocModel();
                        docModel.setIndex(i);
                        docModel.setBitmap(bitmap);
                        bitmapList.add(docModel);
                    }
                    pdfiumCore.closeDocument(pdfDocument);
                }
                // Reached only when every page succeeded.
                HandleUtils.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialogUtils.dismissDialog(loadingDialog[0]);
                    }
                });
            }
        } catch (Exception e) {
            // closeDocument also closes the descriptor; after a failure it is closed here.
            CloseUtils.closeIOQuietly(descriptor);
            // The toast and finish run on the main thread, after the loading dialog is dismissed.
            HandleUtils.handler.post(new Runnable() {
                @Override
                public void run() {
                    AlertDialogUtils.dismissDialog(loadingDialog[0]);
                    ToastUtils.show("PDF文件损坏");
                    WordPageViewerActivity.this.finish();
                }
            });
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return bitmapList;
    }

    /**
     * Writes one page as a PNG to the external files dir "pdf/<pdfName>/<page>". The bare page
     * number, with no extension, is the form pdfImagePath sorts on. Returns the file's path, or
     * null when opening or writing fails.
     */
    private String saveBitmap(Context context, String pdfName, int page, Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            File file = context.getExternalFilesDir("pdf" + File.separator + pdfName);
            file = new File(file, page + "");
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality of 90 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            return file.getPath();
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return null;
        } finally {
            // The stream is flushed and closed whether or not compress succeeded; errors while
            // closing are only logged.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * 将目录下的图片按页码顺序转成DocModel集合
     */
    final List<DocModel> docDirToBitmap(final File file, boolean isImageDir) {
        // Returns an empty list when file is null or missing. Entries carry only an image path in
        // page order, with no index or bitmap, so printing decodes each page from disk.
        List<DocModel> docModelList = new ArrayList<>();
        if (file != null) {
            if (file.exists()) {
                // 将有序的路径集合按页数顺序存入结果集集合中
                List<String> paths;
                if (isImageDir) {
                    paths = imagePath(file);
                } else {
                    paths = pdfImagePath(file);
                }

                if (!paths.isEmpty()) {
                    for (int i = 0; i < paths.size(); i++) {
                        DocModel docModel = new DocModel();
                        docModel.setImagePath(paths.get(i));
                        docModelList.add(docModel);
                    }
                }
            }
        }
        return docModelList;
    }

    /**
     * 获取文档的图片路径集合，并按页码从小到大的顺序排列
     *
     * @param file 输入文件
     */
    private static ArrayList<String> imagePath(File file) {
        // Every entry of the folder is taken, so each name needs an integer between its last '_'
        // and last '.', or parseInt throws. For example, report_3.jpg sorts by 3, and
        // report_10.jpg lands after report_9.jpg, unlike plain string order.
        ArrayList<String> paths = new ArrayList<>();
        // 文件夹目录名是图片名称 如：压缩包高速收到货.docx 解压后得到目录名高速收到货
        for (File f : file.listFiles()) {
            paths.add(f.getAbsolutePath());
        }
        // 按图片名有序 如:高速收到货_0.jpg/高速收到货_3.jpg
        Collections.sort(paths, new Comparator<String>() {
            @Override
            public int compare(String path1, String path2) {
                // 取最后一个"_"与"."之间的页码
                Integer page1 = Integer.parseInt(path1.substring(path1.lastIndexOf("_") + 1, path1.lastIndexOf(".")));
                Integer page2 = Integer.parseInt(path2.substring(path2.lastIndexOf("_") + 1, path2.lastIndexOf(".")));
                return page1.compareTo(page2);
            }
        });
        return paths;
    }

    /**
     * 获取pdf转成图片的路径集合，并按文件名即页码从小到大的顺序排列
     *
     * @param file PDF转图片的保存目录，图片文件名即页码，如xxx/测试/0、xxx/测试/1
     */
    private static List<String> pdfImagePath(File file) {
        // Names are bare page numbers as written by saveBitmap, so "10" has no extension, parses
        // to 10 and sorts after "9". A name that is not a number makes parseInt throw.
        List<String> paths = new ArrayList<>();
        for (File f : file.listFiles()) {
            paths.add(f.getAbsolutePath());
        }
        // 按页码数值从小到大的顺序排列
        Collections.sort(paths, new Comparator<String>() {
            @Override
            public int compare(String path1, String path2) {
                Integer page1 = Integer.parseInt(FileUtils.getFileNameNoExtension(path1));
                Integer page2 = Integer.parseInt(FileUtils.getFileNameNoExtension(path2));
                return page1.compareTo(page2);
            }
        });
        return paths;
    }


    @OnClick({R.id.iv_previous_page, R.id.iv_next_page, R.id.rb_text_size_add, R.id.rb_text_size_subsidence})
    public void onClick(View view) {
        // The previous arrow moves only when a page before the current one exists.
        switch (view.getId()) {
            case R.id.iv_previous_page:

                if (mPosition > 0) {
                    viewPager.setCurrentItem(mPosition - 1);
                }
                break;
            case R.id.iv_next_page:

                // ViewPager clamps the requested item to its last page, so this never moves past
                // the end.
                if (mPosition < docModelList.size()) {
                    viewPager.setCurrentItem(mPosition + 1);
                }
                break;
            case R.id.rb_text_size_add:
                // Upper bound 150: from 145 one tap gives 150, and further taps return without
                // touching the settings.
                if (htmlTextSize >= 150) {
                    htmlTextSize = 150;
                    return;
                }
                htmlTextSize += 5;
                webSettings.setTextZoom(htmlTextSize);
                break;
            case R.id.rb_text_size_subsidence:
                // Lower bound 30: from 35 one tap gives 30, and further taps return unchanged.
                if (htmlTextSize <= 30) {
                    htmlTextSize = 30;
                    return;
                }
                htmlTextSize -= 5;
                webSettings.setTextZoom(htmlTextSize);
                break;
        }
    }

    /**
     * Same toggle as tapping the pager: opens or closes the page-range panel.
     */
    public void clickPageRange(View view) {
        if (ctlPageRange.getVisibility() == View.VISIBLE) {
            ctlPageRange.setVisibility(View.GONE);
        } else {
            ctlPageRange.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the two page-range choices exclusive by unchecking the other one; the print button
     * reads only rbCurrentPage.
     */
    public void clickCurrentPage(View view) {
        if (rbCurrentPage.isChecked()) {
            rbAllPage.setChecked(false);
        }
    }

    public void clickAllPage(View view) {
        if (rbAllPage.isChecked()) {
            rbCurrentPage.setChecked(false);
        }
    }
}
