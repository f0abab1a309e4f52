/*
 * Stand-in for TakePhoto's TakePhotoFragmentActivity (com.jph.takephoto, not served here): a
 * FragmentActivity that owns a TakePhoto; a subclass receives the results in takeSuccess, takeFail
 * and takeCancel.
 */
package com.jph.takephoto.app;

import androidx.fragment.app.FragmentActivity;

public abstract class TakePhotoFragmentActivity extends FragmentActivity implements TakePhoto.TakeResultListener {
    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) takePhoto = new TakePhotoImpl(this, this);
        return takePhoto;
    }
}
