/*
 * Wraps the recognition SDK in one shared instance. The first getInstall stores the application
 * context and asks for an access token in the background. hasGotToken turns true only when that
 * answer arrives, and stays false on error. recGeneralBasic sends an image file and hands the
 * answer, or the error text, to a listener on the main thread.
 */
package com.galmedex.label.manaegr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;

import java.io.File;

/**
 * 文字识别管理
 * Process-wide singleton. The first call asks the recognition service for an access token with
 * the app's keys; recognition is only offered once the token is granted.
 */
public class BaiDuORCManager {
    private static final String TAG = BaiDuORCManager.class.getSimpleName();
    // 文字识别服务的应用密钥
    private static final String API_KEY = "myxprint-ocr-api-key";
    private static final String SECRET_KEY = "myxprint-ocr-secret-key";

    private Context context = null;
    private boolean hasGotToken = false;

    private BaiDuORCManager() {

    }

    public static BaiDuORCManager getInstall(Context context) {
        // Only the first call, while context is still null, keeps a context and requests the
        // token; later calls ignore their argument.
        if (BaiDuORCManagerHolder.instance.context == null) {
            // The application context is kept because the instance lives as long as the process.
            BaiDuORCManagerHolder.instance.context = context.getApplicationContext();
            BaiDuORCManagerHolder.instance.initAccessToken();
        }
        return BaiDuORCManagerHolder.instance;
    }

    private void initAccessToken() {
        OCR.getInstance(context).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
                Log.e(TAG, "token: " + error.getMessage());
            }
        }, context, API_KEY, SECRET_KEY);
    }

    /**
     * Reads false while the token request is still pending, so an early caller cannot tell waiting
     * from failure.
     */
    public boolean isHasGotToken() {
        return hasGotToken;
    }

    /**
     * 通用文字识别
     * The listener gets, on the main thread, the service's JSON (a "words_result" array of
     * {"words": line}) or, on failure, the error message.
     */
    public void recGeneralBasic(String filePath, final ServiceListener listener) {
        GeneralBasicParams param = new GeneralBasicParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance(context).recognizeGeneralBasic(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                post(listener, result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                Log.e(TAG, "recognize: " + error.getMessage());
                // Failure arrives through the same callback as success, as a plain message instead
                // of JSON, so the listener must tell the two apart by parsing.
                post(listener, error.getMessage());
            }
        });
    }

    private void post(final ServiceListener listener, final String result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }

    public interface ServiceListener {
        void onResult(String result);
    }

    /**
     * The holder is loaded, and the instance created, only when getInstall first touches it.
     */
    private static class BaiDuORCManagerHolder {
        private static BaiDuORCManager instance = new BaiDuORCManager();
    }
}
