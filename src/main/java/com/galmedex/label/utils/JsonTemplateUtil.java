/*
 * Rebuilds a saved label's elements from its JSON. Each group array is read in a fixed order, each
 * entry becomes a new control bound to the given LabelView, and the control reads its own fields
 * through load with the scale. The returned list holds the groups in that order and, within a
 * group, the array order.
 */
package com.galmedex.label.utils;

import android.content.Context;

import com.galmedex.label.control.BaseControl;
import com.galmedex.label.control.BitmapControl;
import com.galmedex.label.control.DataControl;
import com.galmedex.label.control.FormControl;
import com.galmedex.label.control.LineControl;
import com.galmedex.label.control.QcControl;
import com.galmedex.label.control.QrControl;
import com.galmedex.label.control.RectangleControl;
import com.galmedex.label.control.TextControl;
import com.galmedex.label.labelView.LabelView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取 LabelView 保存的标签文件：按保存时的分组（qrControls、qcControls、textControl、lineControls、
 * rectangleControls、bitmapControls、formControls、dataControls）逐个重建元素。没有的分组跳过。
 */
public class JsonTemplateUtil {

    /**
     * @param proportion 读取时标签的缩放比，元素的毫米位置按它换算成像素
     */
    public static List<BaseControl> analysisControlJson(LabelView labelView, JSONObject jsonAllInfo, Context context, float proportion) throws JSONException {
        List<BaseControl> controls = new ArrayList<>();
        JSONArray array = jsonAllInfo.optJSONArray("qrControls");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            // Text-bearing controls take their content in the constructor, so a missing content
            // key throws JSONException and ends the whole read.
            add(controls, new QrControl(labelView, context, json.getString("content")), json, proportion);
        }
        array = jsonAllInfo.optJSONArray("qcControls");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            add(controls, new QcControl(labelView, context, json.getString("content")), json, proportion);
        }
        array = jsonAllInfo.optJSONArray("textControl");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            add(controls, new TextControl(labelView, context, json.getString("content")), json, proportion);
        }
        array = jsonAllInfo.optJSONArray("lineControls");
        for (int i = 0; array != null && i < array.length(); i++) {
            // Shape, form and data controls take nothing in the constructor; everything they need
            // comes from load.
            add(controls, new LineControl(labelView, context), array.getJSONObject(i), proportion);
        }
        array = jsonAllInfo.optJSONArray("rectangleControls");
        for (int i = 0; array != null && i < array.length(); i++) {
            add(controls, new RectangleControl(labelView, context), array.getJSONObject(i), proportion);
        }
        array = jsonAllInfo.optJSONArray("bitmapControls");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            // The picture is decoded from its Base64 string before the control exists. Because
            // optString is used, a missing key does not throw here.
            add(controls, new BitmapControl(labelView, context, BitmapUtils.base64ToBitmap(json.optString("bitmap"))), json, proportion);
        }
        array = jsonAllInfo.optJSONArray("formControls");
        for (int i = 0; array != null && i < array.length(); i++) {
            add(controls, new FormControl(labelView, context), array.getJSONObject(i), proportion);
        }
        array = jsonAllInfo.optJSONArray("dataControls");
        for (int i = 0; array != null && i < array.length(); i++) {
            add(controls, new DataControl(labelView, context), array.getJSONObject(i), proportion);
        }
        return controls;
    }

    /**
     * Loads before adding, so a control whose load throws never enters the list. The exception
     * leaves analysisControlJson, and the partly built list is dropped.
     */
    private static void add(List<BaseControl> controls, BaseControl control, JSONObject json, float proportion) throws JSONException {
        control.load(json, proportion);
        controls.add(control);
    }
}
