/*
 * Singleton OkHttp wrapper that uploads a local file as a multipart form and, when the server's
 * JSON reply has code 200, downloads the file at the viewFilePath it returns into the app's
 * external "document" folder. Both steps run asynchronously. Upload progress and outcome reach
 * OnUploadListener directly, while download progress and outcome are posted through a Handler.
 * Cookies are kept in memory per host and sent back on later requests to that host. getInstance
 * must run first, on a thread with a Looper, because it creates that Handler.
 */
package com.galmedex.myxprint.manager;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.galmedex.myxprint.custom.ExMultipartBody;
import com.galmedex.label.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class NetWorkManager {
    private Context context;
    private static final String TAG = NetWorkManager.class.getSimpleName();

    OkHttpClient mOkHttpClient = null;

    /**
     * Created on the first getInstance call, bound to that thread's Looper; every download
     * callback runs on that thread.
     */
    private Handler handler = null;

    private NetWorkManager() {
        // A dedicated dispatcher lets up to 10 calls to one host run at once.
        Dispatcher dispatcher = new Dispatcher();
        // 设置每个主机的最大请求数
        dispatcher.setMaxRequestsPerHost(10);
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {

                    // Holds cookies only in memory, keyed by host name alone, so they are lost
                    // when the process ends and are shared by every path and port on that host.
                    private final ConcurrentHashMap<String, List<Cookie>> cookieStore = new ConcurrentHashMap<>();

                    // Each response's cookie list replaces the host's whole stored list rather
                    // than merging into it, so a response carrying one cookie leaves only that
                    // cookie stored.
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        //保存cookie
                        List<Cookie> urlCookies = cookieStore.get(url.host());
                        if (urlCookies != null) {
                            //清除已有的cookie
                            cookieStore.remove(url.host());
                        }
                        cookieStore.put(url.host(), cookies);
                        Log.e("host", url.host());
                        Log.e("saveCookies", String.valueOf(cookies.size()));
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        //提取cookie
                        List<Cookie> cookies = cookieStore.get(url.host());
                        Log.e("cookieHashMap.size", String.valueOf(cookieStore.size()));
                        if (cookies != null) Log.e("load", String.valueOf(cookies.size()));
                        // A host with nothing stored gets a new empty list, so OkHttp adds no
                        // Cookie header.
                        return cookies == null ? new ArrayList<>() : cookies;
                    }
                })
                .dispatcher(dispatcher)
                .build();
    }

    /**
     * The holder class creates the instance on first access, and class initialization makes that
     * creation happen once.
     */
    static class NetWorkManagerHolder {
        private static NetWorkManager instance = new NetWorkManager();
    }

    public static NetWorkManager getInstance(Context context) {
        // Context and Handler are set only on the first call. Later calls reuse them and ignore
        // the context they are given.
        if (NetWorkManagerHolder.instance.context == null) {
            NetWorkManagerHolder.instance.context = context.getApplicationContext();
            NetWorkManagerHolder.instance.handler = new Handler();
        }
        return NetWorkManagerHolder.instance;
    }

    /**
     * @param localPath 本地文件路径
     * @param url 上传的服务器文件地址
     */
    public void uploadFile2(String localPath, String url, OnUploadListener uploadListener,
                            OnDownloadListener downloadListener) {
        MultipartBody.Builder multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        File file = new File(localPath);
        // A missing file returns silently with no listener call, so the caller gets neither
        // success nor failure.
        if (!file.exists()) {
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        multipartBody.addFormDataPart("file", FileUtil.getFileNameAndSuffix(localPath), body);
        // Wraps the form so write progress reaches onUploading as it is reported, without going
        // through the handler.
        RequestBody requestBody = new ExMultipartBody(multipartBody.build(), progress -> {
            Log.i(TAG, "上传进度:" + progress);
            uploadListener.onUploading(progress);
        });
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // onFailure and onResponse run on OkHttp's worker threads, so every upload listener call
        // below runs there too.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: " + call.toString());
                Log.e(TAG, "onFailure: " + e.getMessage());
                uploadListener.onUploadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // string() reads the whole reply into memory and closes the body.
                    String responseStr = response.body().string();
                    Log.e(TAG, "onResponse: " + responseStr);
                    JSONObject jsonObject = new JSONObject(responseStr);
                    // Any other code reports failure. Parse errors or a missing "data" field go to
                    // the catch and report failure, before any success is reported.
                    if (jsonObject.getInt("code") == 200) {
                        String viewFilePath = jsonObject.getJSONObject("data").getString("viewFilePath");
                        uploadListener.onUploadSuccess();
                        // The download starts only after onUploadSuccess has been reported, so a
                        // later download failure arrives as a separate event.
                        File file = context.getExternalFilesDir("document");
                        download(viewFilePath, file.getPath(), downloadListener);
                    } else {
                        uploadListener.onUploadFailed();
                    }
                } catch (Exception e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                    uploadListener.onUploadFailed();
                }
            }
        });
    }

    /**
     * Fetches url and writes it into directory path, reporting progress, success and failure
     * through the handler.
     */
    public void download(String url, String path, OnDownloadListener listener) {

        // 创建Request
        Request request = new Request.Builder().url(url).build();
        //异步执行请求
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream inputStream = null;
                FileOutputStream fileStream = null;
                File file;
                try {
                    // Assigned before the status check so the finally block closes the stream on
                    // the error path too.
                    inputStream = response.body().byteStream();
                    // An error status such as 404 or 500 is a failed download, not the file.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // OkHttp reports -1 when the server sends no length.
                    final long total = response.body().contentLength();
                    long currentLength = 0;
                    //创建目录
                    FileUtils.createOrExistsDir(path);
                    //分出文件名
                    String fileName = url.substring(url.lastIndexOf("/") + 1);
                    file = new File(path, fileName);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // The stream truncates an existing file of the same name, so a repeat download
                    // replaces the earlier copy.
                    fileStream = new FileOutputStream(file);
                    int len;
                    byte[] buffer = new byte[512];
                    //进行读写
                    while ((len = inputStream.read(buffer)) != -1) {
                        fileStream.write(buffer, 0, len);
                        currentLength += len;
                        // Percent of the reported length: with total 2048, the fourth full
                        // 512-byte read gives 2048 * 1 / 2048 * 100 = 100. With total -1 the value
                        // is negative and never posted.
                        final float progress = currentLength * 1.f / total * 100;
                        // Progress is posted to the handler's thread, one post per 512-byte read,
                        // and only when the server gave the length.
                        if (total > 0) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownloading(progress);
                                }
                            });
                        }
                    }
                    // Success is posted only after the whole body has been written and flushed.
                    // The file is still open until the finally block runs.
                    fileStream.flush();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSuccess(file.getPath());
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                    // Any exception, including the HTTP error thrown above, is reported once as a
                    // failure. Progress posts already queued may still arrive before it.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadFailed();
                        }
                    });
                } finally {
                    // Both streams are closed on every path, and close errors are swallowed so
                    // they cannot turn a reported success into a crash.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (fileStream != null) {
                        try {
                            fileStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
    }

    //自定义上传回调接口
    public interface OnUploadListener {
        /**
         * Upload progress is an int, while download progress below is a double percent.
         */
        void onUploading(int progress);

        void onUploadSuccess();

        void onUploadFailed();
    }

    //自定义下载回调接口
    public interface OnDownloadListener {
        void onDownloading(double progress);

        void onDownloadSuccess(String filePath);

        void onDownloadFailed();
    }

}
