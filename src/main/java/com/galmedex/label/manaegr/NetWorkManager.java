/*
 * Owns one OkHttp client with 30 second connect and read timeouts, shared by every request.
 * requestData sends a GET or a JSON POST, and download streams a file to disk. OkHttp runs each
 * call on its own worker thread, and every listener call is posted to the main-thread handler.
 * Each URL first goes through serverUrl.
 */
package com.galmedex.label.manaegr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The label module's requests: lists from the content server (materials, fonts) and file
 * downloads. Every callback runs on the main thread.
 * The system property myxprint.label.url, when set, replaces the scheme and host of every URL
 * (e.g. a local test server); by default the URLs go where the code names them.
 */
public class NetWorkManager {
    private static final String TAG = NetWorkManager.class.getSimpleName();

    private final OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private NetWorkManager() {
    }

    static class NetWorkManagerHolder {
        private static NetWorkManager instance = new NetWorkManager();
    }

    public static NetWorkManager getInstance(Context context) {
        return NetWorkManagerHolder.instance;
    }

    /**
     * The pattern matches the scheme and host, with any port, at the start of the URL, so the path
     * and query are kept and only the front is replaced. A URL without http or https passes
     * unchanged. The property value is a replacement string, so a dollar sign or backslash in it
     * has special meaning.
     */
    private static String serverUrl(String url) {
        String base = System.getProperty("myxprint.label.url");
        return base == null ? url : url.replaceFirst("^https?://[^/]+", base);
    }

    /**
     * GET url; the body goes to callBack, then complete.
     */
    public void requestData(String url, RequestInterface requestInterface) {
        enqueue(new Request.Builder().url(serverUrl(url)).build(), requestInterface);
    }

    /**
     * POST json to url; the body of the answer goes to callBack, then complete.
     */
    public void requestData(String url, JSONObject json, RequestInterface requestInterface) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        enqueue(new Request.Builder().url(serverUrl(url)).post(body).build(), requestInterface);
    }

    private void enqueue(Request request, RequestInterface requestInterface) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: " + e.getMessage());
                // A failure also ends with complete, so a caller can hide its progress in one
                // place.
                handler.post(() -> {
                    requestInterface.onFailure();
                    requestInterface.complete();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final boolean ok = response.isSuccessful();
                // The body is read here, on the worker thread, because reading it is network I/O;
                // only the finished string crosses to the main thread.
                final String body = response.body().string();
                handler.post(() -> {
                    if (ok) {
                        requestInterface.callBack(body);
                    } else {
                        // A non-2xx answer drops its body and reports only onFailure.
                        requestInterface.onFailure();
                    }
                    requestInterface.complete();
                });
            }
        });
    }

    /**
     * Downloads url into the file saveFilePath, reporting the progress in percent.
     */
    public void download(String url, String saveFilePath, OnDownloadListener listener) {
        Request request = new Request.Builder().url(serverUrl(url)).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(listener::onDownloadFailed);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(saveFilePath);
                try (InputStream inputStream = response.body().byteStream()) {
                    // Thrown inside the try so that an error status ends in onDownloadFailed like
                    // any other failure.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // This is -1 when the server sends no length; then no progress is reported,
                    // but the download still runs to the end.
                    long total = response.body().contentLength();
                    long currentLength = 0;
                    file.getParentFile().mkdirs();
                    try (FileOutputStream fileStream = new FileOutputStream(file)) {
                        byte[] buffer = new byte[2048];
                        int len;
                        while ((len = inputStream.read(buffer)) != -1) {
                            fileStream.write(buffer, 0, len);
                            currentLength += len;
                            if (total > 0) {
                                // Long arithmetic avoids overflow on large files. For example,
                                // 2048 of 5000 bytes gives 204800 / 5000 = 40, truncated.
                                final int progress = (int) (currentLength * 100 / total);
                                // Posted once per chunk of at most 2048 bytes, so the listener may
                                // see the same percent many times.
                                handler.post(() -> listener.onDownloading(progress));
                            }
                        }
                    }
                    // Runs after the output stream is closed, so the file is complete when success
                    // is reported.
                    handler.post(listener::onDownloadSuccess);
                } catch (Exception e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                    handler.post(listener::onDownloadFailed);
                }
            }
        });
    }

    /**
     * For each request exactly one of callBack or onFailure runs, and then complete runs.
     */
    public interface RequestInterface {
        void callBack(String json);

        void onFailure();

        void complete();
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
