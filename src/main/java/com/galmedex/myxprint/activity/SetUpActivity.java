/*
 * Settings screen showing the app version and the total size of three folders, "html", "document"
 * and "pdf", under the app's external files directory. Clearing the cache deletes all three and
 * recomputes the size shown, and the privacy entry opens a page in the browser.
 */
package com.galmedex.myxprint.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.hjq.toast.ToastUtils;
import com.galmedex.myxprint.R;
import com.galmedex.myxprint.listener.NoDoubleClickListener;
import com.galmedex.label.utils.FileUtil;
import com.galmedex.myxprint.utils.ResUtils;
import com.galmedex.myxprint.utils.Util;

import java.io.File;

public class SetUpActivity extends BaseActivity {
    @BindView(R.id.tv_toolbar_title)
    AppCompatTextView toolbarTitle;
    @BindView(R.id.tv_clear_cache)
    TextView tvClearCache;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;
    @BindView(R.id.tv_privacy_policy)
    TextView tvPrivacyPolicy;


    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        toolbarTitle.setText(ResUtils.getString(context, R.string.set_up));
        tvVersionName.setText(Util.getVersion(context));
    }

    @Override
    public void initData() {
       tvCacheSize.setText(getCacheDirSize());
    }


    /**
     * Adds the sizes of the three folders and formats the total; folders of 1,000, 0 and 2,000
     * bytes give the formatted form of 3,000 bytes.
     */
    public String getCacheDirSize(){
        long cacheSize = 0;
        File cacheDirHtml = context.getExternalFilesDir("html");
        cacheSize+= FileUtil.getFolderSize(cacheDirHtml);
        File cacheDirDocument = context.getExternalFilesDir("document");
        cacheSize+=FileUtil.getFolderSize(cacheDirDocument);
        File filepdf = context.getExternalFilesDir("pdf");
        cacheSize+=FileUtil.getFolderSize(filepdf);

        return FileUtil.formetFileSize(cacheSize);
    }

    @Override
    public void setListener() {
        tvPrivacyPolicy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Util.openBrowser("https://www.app-vendor.example/Privacy/privacy.html");
            }
        });

        tvClearCache.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Each delete is its own statement, so all three are attempted even when an
                // earlier one fails.
                boolean htmlDeleted= FileUtil.deleteDirectory(context.getExternalFilesDir("html").getPath());
                boolean documentDeleted=FileUtil.deleteDirectory(context.getExternalFilesDir("document").getPath());
                boolean pdfDeleted=FileUtil.deleteDirectory(context.getExternalFilesDir("pdf").getPath());

                // The size is refreshed only when all three deletes succeed; any failure shows the
                // failure toast and leaves the old size on screen.
                if (htmlDeleted && documentDeleted&&pdfDeleted){
                    tvCacheSize.setText(getCacheDirSize());
                    ToastUtils.show(ResUtils.getString(context,R.string.clear_cache_successfully));
                }else {
                    ToastUtils.show(ResUtils.getString(context,R.string.failed_to_clear_cache));
                }
            }
        });
    }
}
