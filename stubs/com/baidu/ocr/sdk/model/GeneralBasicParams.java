/*
 * Stands in for the Baidu OCR SDK's request of general text recognition
 * (com.baidu.ocr.sdk.model.GeneralBasicParams): the image file to read.
 */
package com.baidu.ocr.sdk.model;

import java.io.File;

public class GeneralBasicParams {
    private File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }
}
