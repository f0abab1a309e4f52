/*
 * Base for the module's activities. Every screen has its base context wrapped by MYXContextWrapper
 * before it attaches, and onCreate sets context to the activity itself for subclasses to use.
 */
package com.galmedex.label.actvity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galmedex.myxprint.utils.MYXContextWrapper;

/**
 * Base class of the label module's screens. Each screen sets its own content view after
 * super.onCreate.
 */
public class BaseActivity extends AppCompatActivity {

    protected Context context;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MYXContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }
}
