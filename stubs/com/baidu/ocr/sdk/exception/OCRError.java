/*
 * Stands in for the Baidu OCR SDK's error (com.baidu.ocr.sdk.exception.OCRError), carrying the
 * message of what went wrong in the replacement service.
 */
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    public OCRError(String message) {
        super(message);
    }

    public OCRError(String message, Throwable cause) {
        super(message, cause);
    }
}
