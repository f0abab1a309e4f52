/*
 * Takes a photo, runs it through Baidu OCR and opens the text editor with the recognized lines.
 * initData checks for an OCR token first; without one it only shows a toast. Otherwise it starts
 * the camera with an output path and the "general" content type under request code 106.
 * onActivityResult sends that saved file to recGeneralBasic, joins the "words" of each
 * "words_result" entry with newlines, passes the text to NoteActivity as "bodyText" and finishes.
 */
package com.galmedex.myxprint.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.galmedex.label.manaegr.BaiDuORCManager;
import com.galmedex.label.utils.AlertDialogUtils;
import com.galmedex.label.utils.FileUtil;
import com.galmedex.label.utils.Util;
import com.galmedex.myxprint.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class OCRActivity extends BaseActivity {
    private static final String TAG = OCRActivity.class.getSimpleName();

    @Override
    public int getLayoutId() {
        return R.layout.note_activity;
    }

    @Override
    public void initData() {
        // Without a token no camera is started, so this screen just stays open.
        if (!BaiDuORCManager.getInstall(context).isHasGotToken()) {
            Util.ToastText(context, context.getString(R.string.no_token));
            return;
        }
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra("outputFilePath",
                FileUtil.getSaveFile(getApplication()).getAbsolutePath());
        intent.putExtra("contentType",
                "general");
        // 106 is the code onActivityResult checks to pick out this camera result.
        startActivityForResult(intent, 106);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 106 && resultCode == Activity.RESULT_OK) {
            final Dialog dialog = AlertDialogUtils.
                    showLoadingDialog(this, context.getString(R.string.parsed_picture));
            // Reads the image from the path FileUtil.getSaveFile builds, the same call that gave
            // the camera its outputFilePath.
            BaiDuORCManager.getInstall(context).recGeneralBasic(FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new BaiDuORCManager.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            // The dialog is dismissed before parsing, so it also closes when the
                            // result can't be parsed.
                            dialog.dismiss();
                            try {
                                JSONArray resultArry = new JSONObject(result)
                                        .getJSONArray("words_result");
                                StringBuilder stringBuilder = new StringBuilder();
                                // Lines are joined in order; entries "A" and "B" give "A\nB", and
                                // an empty array gives an empty string.
                                for (int i = 0; i < resultArry.length(); i++) {

                                    final JSONObject resultJson = resultArry.getJSONObject(i);
                                    String line = resultJson.getString("words");
                                    stringBuilder.append(line);
                                    // 行之间换行，最后一行后不换行
                                    if (i != resultArry.length() - 1) {
                                        stringBuilder.append("\n");
                                    }
                                }
                                Intent intent = new Intent(context, NoteActivity.class);
                                intent.putExtra("bodyText", stringBuilder.toString());
                                startActivity(intent);
                                // Finishing here means Back from NoteActivity does not return to
                                // this screen.
                                finish();
                            } catch (Exception e) {
                                // On a parse error the failure is only logged and the app stays on
                                // this screen.
                                Log.e(TAG, Log.getStackTraceString(e));
                            }

                        }
                    });


        }
    }
}
