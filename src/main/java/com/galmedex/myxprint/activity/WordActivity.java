/*
 * Lists the doc, docx and pdf files found on local storage and lets the user filter them by type
 * through a three-tab indicator; a tapped file opens in WordPageViewerActivity. initView builds
 * the tabs, the adapter over docArrayList, the pull-to-refresh handler and a progress dialog.
 * setListener then attaches the item click handler, so it needs the adapter that initView created.
 * Scans run on a cached thread pool, while each found file is added, sorted and shown through
 * posts to HandleUtils.handler, the same handler that clears the list before a refresh scan. A
 * storage permission grant with request code 10001 starts the same scan outside a pull-to-refresh.
 */
package com.galmedex.myxprint.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.FileUtils;
import com.galmedex.myxprint.R;
import com.galmedex.myxprint.adapter.WordListRecyclerAdapter;
import com.galmedex.myxprint.manager.NetWorkManager;
import com.galmedex.myxprint.manager.WordParseManager;
import com.galmedex.myxprint.model.Word;
import com.galmedex.label.utils.HandleUtils;
import com.galmedex.myxprint.utils.ResUtils;
import com.printf.manager.ThreadExecutorManager;
import com.printf.utils.PermissionUtil;
import com.printf.utils.Util;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

public class WordActivity extends BaseActivity {
    private final static String TAG = WordActivity.class.getSimpleName();
    @BindView(R.id.trl_refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.mi_word_type)
    MagicIndicator magicIndicatorWordType;
    @BindView(R.id.word_file_recycler_view)
    RecyclerView wordRecyclerView;
    @BindView(R.id.tv_toolbar_title)
    AppCompatTextView toolbarTitle;
    /**
     * Shows either the full scanned list or a filtered copy that filterData passes through
     * updateList; only the scan posts change docArrayList itself.
     */
    WordListRecyclerAdapter wordListRecyclerAdapter;
    NetWorkManager netWorkManager;
    /**
     * 扫描到的文档列表
     */
    List<Word> docArrayList;
    /**
     * Created with the activity, so its messages are handled on the looper of the thread that
     * constructed the activity.
     */
    ProgressHandler handler = new ProgressHandler();
    QMUIDialog qmuiDialog;
    QMUIProgressBar mRectProgressBar;

    @Override
    public void initView() {
        netWorkManager = NetWorkManager.getInstance(context);
        toolbarTitle.setText(ResUtils.getString(context, R.string.document_print));
        //上方导航栏
        final List<String> mDataList = new ArrayList<>();
        // The tab order fixes the index that filterData receives: 0 shows all files, 1 shows Word
        // files, 2 shows PDFs.
        mDataList.add(ResUtils.getString(context, R.string.all));
        mDataList.add(ResUtils.getString(context, R.string.word));
        mDataList.add(ResUtils.getString(context, R.string.pdf));
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode spreads the three titles across the indicator's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(mDataList.get(index));
                clipPagerTitleView.setTextColor(Color.parseColor("#1b1b1b"));
                clipPagerTitleView.setClipColor(Color.parseColor("#fb7ca5"));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing else in this class drives the indicator, so the selection and
                        // scroll offset are set by hand before the list is filtered.
                        magicIndicatorWordType.onPageSelected(index);
                        magicIndicatorWordType.onPageScrolled(index, 0, 0);
                        filterData(index);
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return indicator;
            }
        });
        magicIndicatorWordType.setNavigator(commonNavigator);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Without external storage permission nothing is scanned here, and this method
                // does not finish the refresh.
                if (PermissionUtil.checkExternalStoragePermission(context)){
                    ThreadExecutorManager.getInstance(context).getCachedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared on the UI thread, ahead of this scan's posted additions.
                            HandleUtils.handler.post(() -> {
                                docArrayList.clear();
                                wordListRecyclerAdapter.notifyDataSetChanged();
                            });
                            File saveDir;
                            // From Android Q on, only the app's own importdocument folder is
                            // scanned. Before that, the whole external storage root is walked
                            // recursively.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                saveDir = context.getExternalFilesDir("importdocument");
                            } else {
                                saveDir = Environment.getExternalStorageDirectory();
                            }
                            // The walk runs on the pool thread; only the list updates it posts go
                            // through the handler.
                            scanLocalWordFiles(saveDir, docArrayList);
                            // Ends the refresh after a 5000 ms delay in case no matching file was
                            // found; otherwise the first posted file ends it sooner.
                            refreshLayout.finishRefresh(5000);
                        }
                    });
                }
            }
        });
        // Fires the refresh listener, so a scan starts as soon as the screen is built.
        refreshLayout.autoRefresh();
        docArrayList = new ArrayList<>();
        wordListRecyclerAdapter = new WordListRecyclerAdapter(context, docArrayList);
        wordRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        wordRecyclerView.setAdapter(wordListRecyclerAdapter);
        // One dialog is built here and reused. Its progress bar is handed to handler, so messages
        // sent to handler move the bar.
        qmuiDialog = (new QMUIDialog.CustomDialogBuilder(this)).setLayout(R.layout.activity_tipdialog_download).create();
        mRectProgressBar = qmuiDialog.findViewById(R.id.rectProgressBar);
        mRectProgressBar.setQMUIProgressBarTextGenerator(new QMUIProgressBar.QMUIProgressBarTextGenerator() {
            @Override
            public String generateText(QMUIProgressBar progressBar, int value, int maxValue) {
                // Shows progress as a whole percentage using integer division: value 37 of max 50
                // gives 74%, and 1 of 3 gives 33%.
                return value * 100 / maxValue + "%";
            }
        });
        handler.setProgressBar(mRectProgressBar);
        Button btCancelDownload = qmuiDialog.findViewById(R.id.tipdialog_download_cancel);
        btCancelDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides rather than dismisses, so the dialog and the progress bar that handler
                // points at are kept for the next use.
                qmuiDialog.hide();
            }
        });
    }

    @Override
    public void setListener() {
        // Requires initView to have run, since the adapter is created there.
        wordListRecyclerAdapter.setOnItemClick(new WordListRecyclerAdapter.OnItemClick() {

            @Override
            public void onClick(String path) {
                Intent webIntent = new Intent(context, WordPageViewerActivity.class);
                webIntent.putExtra("filePath", path);
                String extension = FileUtils.getFileExtension(path);
                // PDFs open directly with only filePath. Doc and docx files take one of two
                // routes, depending on the printer type Util reports.
                if ("pdf".equalsIgnoreCase(extension)) {
                    startActivity(webIntent);
                } else {
                    if (Util.isA4Printer(context) || Util.isFourInchPrinter(context)) {
                        String fileNameNoExtension = FileUtils.getFileNameNoExtension(path);
                        // For a path such as /x/report.docx this looks for an entry named report
                        // under the app's external document folder. When that entry exists, its
                        // path is passed as docPath.
                        String filePath = context.getExternalFilesDir("document").getPath() + "/" + fileNameNoExtension;
                        File file = new File(filePath);
                        if (file.exists()) {
                            webIntent.putExtra("docPath", filePath);
                            startActivity(webIntent);
                        } else {
                            webIntent.putExtra("docPath", "docPath");
                            startActivity(webIntent);
                        }
                    } else {
                        // For other printers the viewer receives, as htmlPath, the HTML file path
                        // that WordParseManager reports for this document.
                        WordParseManager wordParseManager = new WordParseManager(context, path);
                        String htmlFilePath = wordParseManager.getHtmlFilePath();
                        webIntent.putExtra("htmlPath", htmlFilePath);
                        startActivity(webIntent);
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 10001 has to match the request code used when storage permission was asked for. A denied
        // or empty result starts no scan and ends the refresh.
        if (requestCode == 10001) {
            // Only the first result is checked, so a grant of any later permission in the same
            // request doesn't start a scan.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // This scan does not clear docArrayList first, so it appends to whatever the list
                // already holds.
                ThreadExecutorManager.getInstance(context).getCachedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        File saveDir;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            //存储在应用目录下
                            saveDir = context.getExternalFilesDir("importdocument");
                        } else {
                            saveDir = Environment.getExternalStorageDirectory();
                        }
                        scanLocalWordFiles(saveDir, docArrayList);
                        refreshLayout.finishRefresh(5000);
                    }
                });
            } else {
                refreshLayout.finishRefresh();
            }
        }
    }

    /**
     * Because the class is static and holds the bar through a weak reference, a queued message
     * keeps neither the activity nor the progress bar from being collected.
     */
    private static class ProgressHandler extends Handler {
        private WeakReference<QMUIProgressBar> weakRectProgressBar;

        void setProgressBar(QMUIProgressBar rectProgressBar) {
            weakRectProgressBar = new WeakReference<>(rectProgressBar);
        }

        /**
         * setProgressBar must run before the first message arrives, because the reference is read
         * here without a null check. A what of 0 resets the bar to 0 with the animation flag
         * false; any other what sets the bar to arg1.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                //放置进度条在0
                if (weakRectProgressBar.get() != null) {
                    weakRectProgressBar.get().setProgress(0, false);
                }
            } else {
                // Progress updates are skipped while the handling thread is interrupted.
                if (!Thread.currentThread().isInterrupted()) {
                    //如果是更新进度
                    if (weakRectProgressBar.get() != null) {
                        weakRectProgressBar.get().setProgress(msg.arg1);
                    }
                }
            }
        }
    }

    /**
     * 支持doc docx pdf
     * 扫描本地文件
     *
     * @param file
     */
    public void scanLocalWordFiles(final File file, final List<Word> wordsArrayList) {
        // A null directory ends the walk at once, for example when getExternalFilesDir has no
        // storage to return; so does a path that is a plain file.
        if (file != null && file.isDirectory() && file.exists()) {
            File[] files = file.listFiles();
            for (final File child : files) {
                // listFiles returns null for anything that is not a directory, so such entries are
                // treated as files. A directory that cannot be listed also returns null and is
                // then checked by extension like a file.
                if (child.listFiles() == null) {//没有孩子，那么就是一个文件，没有文件夹
                    String name = child.getPath();
                    String extension = FileUtils.getFileExtension(name);
                    // The extension check ignores case, so report.PDF and notes.DOCX are both
                    // picked up.
                    if ("pdf".equalsIgnoreCase(extension)
                            || "doc".equalsIgnoreCase(extension)
                            || "docx".equalsIgnoreCase(extension)) {
                        // Each Word object is built and added inside the post, so the list and
                        // adapter are only touched on the handler's thread while the walk
                        // continues here.
                        HandleUtils.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                String fileSize = WordParseManager.formatFileSize(WordParseManager.getFileSize(child));
                                Word word = new Word();
                                word.setWordSize(fileSize);
                                word.setWordName(child.getName());
                                word.setWordPath(child.getPath());
                                word.setWordModifiedTime(WordParseManager.getLastModifiedTime(child.lastModified()));
                                wordsArrayList.add(word);
                                // Word's own ordering decides the list order, and the whole list
                                // is re-sorted after every single addition.
                                Collections.sort(wordsArrayList);
                                wordListRecyclerAdapter.notifyDataSetChanged();
                                // The first matching file ends the spinner; later files find it
                                // already finished.
                                if (refreshLayout.isRefreshing()) {
                                    refreshLayout.finishRefresh();
                                }
                            }
                        });
                    }
                } else {
                    // Subdirectories are walked depth first into the same target list.
                    scanLocalWordFiles(child, wordsArrayList);
                }
            }
        }
    }

    private void filterData(int index) {
        List<Word> wordList = new ArrayList<>();
        // Tab 0 shows the full scanned list as it is, without copying or re-sorting it.
        if (0 == index) {
            wordListRecyclerAdapter.updateList(docArrayList);
            return;
        }
        for (Word word : docArrayList) {
            // Matching is a case-sensitive substring test on the file name. Tab 1 therefore keeps
            // both .doc and .docx names, and a name such as A.PDF appears only under tab 0.
            String wordType = (1 == index ? ".doc" : ".pdf");
            if (word.getWordName().contains(wordType)) {
                wordList.add(word);
            }
        }
        // Sorting the copy keeps the filtered list in the same order as the full list.
        Collections.sort(wordList);
        wordListRecyclerAdapter.updateList(wordList);
    }


    @Override
    public int getLayoutId() {
        return R.layout.word_fragment_file_list;
    }
}
