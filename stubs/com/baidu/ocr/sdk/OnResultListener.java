/*
 * Stands in for the Baidu OCR SDK's result callback (com.baidu.ocr.sdk.OnResultListener): the
 * replacement service (OCR) reports a result or an error through it.
 */
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
