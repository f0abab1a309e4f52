package com.galmedex.myxprint.customize;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A ViewGroup whose onLayout is empty, so it never places any children it holds. Its three
 * constructors only pass their arguments to ViewGroup.
 */
public class CustomComponent extends ViewGroup {
 public CustomComponent(Context context) {
  super(context);
 }

 public CustomComponent(Context context, AttributeSet attrs, int defStyleAttr) {
  super(context, attrs, defStyleAttr);
 }

 public CustomComponent(Context context, AttributeSet attrs) {
  super(context, attrs);
 }

 @Override
 protected void onLayout(boolean changed, int l, int t, int r, int b) {

 }
}
