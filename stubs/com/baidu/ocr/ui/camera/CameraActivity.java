/*
 * Stands in for the Baidu OCR UI's camera screen (com.baidu.ocr.ui.camera.CameraActivity), a
 * device: it takes no picture itself. The "camera" sees the image file named by the system property
 * myxprint.camera.photo, which it copies to the extra "outputFilePath"; it returns RESULT_OK when a
 * photo is at outputFilePath, else RESULT_CANCELED.
 */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File output = new File(getIntent().getStringExtra("outputFilePath"));
        String seen = System.getProperty("myxprint.camera.photo");
        try {
            if (seen != null && new File(seen).isFile()) {
                Files.copy(new File(seen).toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            output.delete();
        }
        setResult(output.isFile() ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
