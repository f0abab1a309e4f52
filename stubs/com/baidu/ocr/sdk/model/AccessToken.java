/*
 * Stands in for the Baidu OCR SDK's access token (com.baidu.ocr.sdk.model.AccessToken), granted by
 * the replacement service (OCR) for the app's keys.
 */
package com.baidu.ocr.sdk.model;

public class AccessToken {
}
