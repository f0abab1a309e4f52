/*
 * Adds TakePhoto picture picking and cropping to the app's fragment activity. Every activity
 * result is first handled by the base class and then passed to one shared TakePhoto instance.
 * TakePhoto reports the outcome back through the three take callbacks, which here only log it.
 * Subclasses override these callbacks to use the picture.
 */
package com.galmedex.label.actvity.takephoto;

import android.content.Intent;
import android.util.Log;

import com.galmedex.myxprint.activity.BaseFragmentActivity;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.TResult;

/**
 * The app's BaseFragmentActivity with TakePhoto: picking and cropping a picture. Every activity
 * result is passed to TakePhoto, which reports its own in takeSuccess, takeFail and takeCancel.
 */
public class MyTakePhotoFragmentActivity extends BaseFragmentActivity implements TakePhoto.TakeResultListener {
    private static final String TAG = MyTakePhotoFragmentActivity.class.getSimpleName();
    private TakePhoto takePhoto;

    /**
     * Created on first use and then reused, so the TakePhoto that starts a pick is the same one
     * that gets its result in onActivityResult.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the base handling; without this call TakePhoto never sees the picked or
        // cropped picture.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
        Log.i(TAG, "takeSuccess: " + result.getImage().getOriginalPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail: " + msg);
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, "takeCancel");
    }
}
