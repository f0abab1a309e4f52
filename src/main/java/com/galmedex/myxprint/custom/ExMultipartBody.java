package com.galmedex.myxprint.custom;

import android.util.Log;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a multipart body and reports progress as bytes pass through writeTo.
 */
public class ExMultipartBody extends RequestBody {
    private RequestBody mRequestBody;
    private UploadProgressListener mProgressListener;
    /**
     * Bytes written so far; reset at the start of each writeTo, so a body written twice counts
     * from zero again.
     */
    private long mCurrentLength;

    public ExMultipartBody(MultipartBody requestBody) {
        this.mRequestBody = requestBody;
    }

    public ExMultipartBody(MultipartBody body, UploadProgressListener listener) {
        this.mRequestBody = body;
        this.mProgressListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    /**
     * 写入实际的请求体，并回调上传进度
     *
     * @param sink sink
     * @throws IOException IOException
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Log.e("TAG", "监听");
        long contentLength = contentLength();
        mCurrentLength = 0;
        ForwardingSink forwardingSink = new ForwardingSink(sink) {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                mCurrentLength += byteCount;
                if (mProgressListener != null) {
                    // Percent of the bytes written so far, 100 once every byte is written. For
                    // example, 500 of 1000 gives 50. A content length of 0 throws ArithmeticException.
                    int progress = (int) (mCurrentLength * 100 / contentLength);
                    mProgressListener.onProgress(progress);
                }
                Log.e("TAG", contentLength + " : " + mCurrentLength);
                // Bytes are counted before being forwarded to the real sink.
                super.write(source, byteCount);
            }
        };
        /* 写入  */
        BufferedSink buffer = Okio.buffer(forwardingSink);
        mRequestBody.writeTo(buffer);
        /* 必须调用flush，否则最后一部分数据可能不会被写入  */
        buffer.flush();
    }

    public interface UploadProgressListener {
        void onProgress(int progress);
    }
}
