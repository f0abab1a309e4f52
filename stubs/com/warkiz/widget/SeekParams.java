// Stands in for IndicatorSeekBar's SeekParams (com.warkiz.widget, not served here).
package com.warkiz.widget;

public class SeekParams {

    public int progress;
}
