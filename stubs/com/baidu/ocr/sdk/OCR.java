/*
 * Stands in for the Baidu OCR SDK and its cloud service (com.baidu.ocr.sdk.OCR). The access token
 * is granted here when the app's keys are given; general text recognition hands the image on to
 * Tesseract (the `tesseract` command, Debian's tesseract-ocr with its English data) and answers
 * with the service's JSON: {"words_result_num": n, "words_result": [{"words": line}, ...]}, one
 * entry per non-empty line that Tesseract reads. Results come on a worker thread, as the SDK's do.
 */
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class OCR {
    private static final OCR instance = new OCR();
    private AccessToken accessToken;

    public static OCR getInstance(Context context) {
        return instance;
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        if (ak == null || ak.isEmpty() || sk == null || sk.isEmpty()) {
            listener.onError(new OCRError("API key and secret key are required"));
            return;
        }
        // Any non-empty key pair is accepted and the token is granted at once on the caller's
        // thread, unlike the SDK, which obtains the token from Baidu's service over the network.
        accessToken = new AccessToken();
        listener.onResult(accessToken);
    }

    public void recognizeGeneralBasic(final GeneralBasicParams params, final OnResultListener<GeneralResult> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onResult(new GeneralResult(recognize(params.getImageFile())));
                } catch (OCRError e) {
                    listener.onError(e);
                }
            }
        }).start();
    }

    private String recognize(File image) throws OCRError {
        if (accessToken == null) {
            throw new OCRError("no access token");
        }
        if (image == null || !image.isFile()) {
            throw new OCRError("image file not found: " + image);
        }
        try {
            Process process = new ProcessBuilder("tesseract", image.getAbsolutePath(), "stdout")
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
            String text = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) {
                throw new OCRError("tesseract failed on " + image);
            }
            JSONArray words = new JSONArray();
            for (String line : text.split("\\r?\\n")) {
                if (!line.trim().isEmpty()) {
                    words.put(new JSONObject().put("words", line.trim()));
                }
            }
            return new JSONObject()
                    .put("words_result_num", words.length())
                    .put("words_result", words)
                    .toString();
        } catch (OCRError e) {
            throw e;
        } catch (Exception e) {
            throw new OCRError("recognition failed: " + e.getMessage(), e);
        }
    }
}
