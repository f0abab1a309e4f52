/*
 * Stands in for the Baidu OCR SDK's result of general text recognition
 * (com.baidu.ocr.sdk.model.GeneralResult): the response JSON, with a "words_result" array of
 * {"words": line}.
 */
package com.baidu.ocr.sdk.model;

public class GeneralResult {
    private final String jsonRes;

    public GeneralResult(String jsonRes) {
        this.jsonRes = jsonRes;
    }

    public String getJsonRes() {
        return jsonRes;
    }
}
