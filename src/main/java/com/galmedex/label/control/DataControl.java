/*
 * A text control whose content is now plus a number of days, formatted with the chosen date and
 * time patterns. Changing a format or the day count notifies its panel listener and rebuilds the
 * text through changContent. With updating on, the label's per-second tick calls nextTimeContent,
 * which rebuilds the text directly. Users cannot edit the text by double tap. Formats, day count
 * and the update flag are saved, and loading rebuilds the text at load time.
 */
package com.galmedex.label.control;

import android.content.Context;

import com.galmedex.label.R;
import com.galmedex.label.fragment.AttributeDataFragment;
import com.galmedex.label.fragment.BaseFragment;
import com.galmedex.label.labelView.LabelView;
import com.galmedex.label.utils.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 日期时间文字：当前时间加上 day 天，按所选的日期格式和时间格式显示（"无" 表示不显示这一部分）。
 * 打开"更新时间"后内容每秒刷新。
 */
public class DataControl extends TextControl {
    /**
     * Choosing this for either format leaves that part out. It is compared with equals, so the
     * same text read from a saved file also works.
     */
    public static final String NO_FORMAT = "无";
    /**
     * Milliseconds per day as a long, so multiplying by large day counts is done in long
     * arithmetic.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /**
     * getDataFormat and getTimeFormat hand out these same list objects, not copies.
     */
    private final List<String> dataFormat = new ArrayList<>(Arrays.asList(
            "yyyy-MM-dd", "yyyy/MM/dd", "yyyy.MM.dd", "yyyy年MM月dd日", "MM-dd", "dd/MM/yyyy", NO_FORMAT));
    private final List<String> timeFormat = new ArrayList<>(Arrays.asList(
            "HH:mm:ss", "HH:mm", "hh:mm a", NO_FORMAT));
    private String currentDataFormat = "yyyy-MM-dd";
    private String currentTimeFormat = "HH:mm";
    /**
     * Days added to now; negative counts go back, so -2 subtracts 172,800,000 ms.
     */
    private long day = 0;
    private boolean isUpdateTime = false;

    private DayChangLister dayChangLister;
    private UpdateTimeChangLister updateTimeChangLister;
    private CurrentDataFormatChangLister currentDataFormatChangLister;
    private CurrentTimeFormatChangLister currentTimeFormatChangLister;

    public interface DayChangLister {
        void chang(long day);
    }

    public interface UpdateTimeChangLister {
        void updateTimeChang(boolean isUpdateTime);
    }

    public interface CurrentDataFormatChangLister {
        void dataFormatChang(String currentDataFormat);
    }

    public interface CurrentTimeFormatChangLister {
        void timeFormatChang(String currentTimeFormat);
    }

    public DataControl(LabelView labelView, Context context) {
        // Built with empty text because buildText needs the format fields, which are set only
        // after super returns. The content is then filled in and the size fitted to it.
        super(labelView, context, context.getString(R.string.date), "");
        content = buildText();
        fitSize();
    }

    @Override
    protected BaseFragment createFragment() {
        return new AttributeDataFragment();
    }

    /**
     * 按当前格式显示（当前时间 + day 天）
     */
    private String buildText() {
        long time = System.currentTimeMillis() + day * DAY_MS;
        StringBuilder text = new StringBuilder();
        // With both formats set to NO_FORMAT the text is empty. The space goes in only between two
        // present parts, so a time on its own has no leading space.
        if (!NO_FORMAT.equals(currentDataFormat)) text.append(TimeUtils.format(time, currentDataFormat));
        if (!NO_FORMAT.equals(currentTimeFormat)) {
            if (text.length() > 0) text.append(' ');
            text.append(TimeUtils.format(time, currentTimeFormat));
        }
        return text.toString();
    }

    private void refresh() {
        // Goes through changContent, unlike nextTimeContent, which writes content directly and
        // leaves the redraw to its caller.
        changContent(buildText());
    }

    /**
     * 内容由时间生成，不能双击修改
     */
    @Override
    public boolean isHasChangContentPermissions() {
        return false;
    }

    @Override
    public boolean nextTimeContent() {
        // While updating is off it returns false, so the caller has nothing to redraw for this
        // control.
        if (!isUpdateTime) return false;
        content = buildText();
        return true;
    }

    public List<String> getDataFormat() {
        return dataFormat;
    }

    public List<String> getTimeFormat() {
        return timeFormat;
    }

    public String getCurrentDataFormat() {
        return currentDataFormat;
    }

    public void setCurrentDataFormat(String currentDataFormat) {
        this.currentDataFormat = currentDataFormat;
        if (currentDataFormatChangLister != null) currentDataFormatChangLister.dataFormatChang(currentDataFormat);
        refresh();
    }

    public String getCurrentTimeFormat() {
        return currentTimeFormat;
    }

    public void setCurrentTimeFormat(String currentTimeFormat) {
        this.currentTimeFormat = currentTimeFormat;
        if (currentTimeFormatChangLister != null) currentTimeFormatChangLister.timeFormatChang(currentTimeFormat);
        refresh();
    }

    public long getDay() {
        return day;
    }

    public void addDay() {
        // No bound: the day count can go up or down without limit.
        setDay(day + 1);
    }

    public void lessDay() {
        setDay(day - 1);
    }

    private void setDay(long day) {
        this.day = day;
        if (dayChangLister != null) dayChangLister.chang(day);
        refresh();
    }

    public boolean isUpdateTime() {
        return isUpdateTime;
    }

    /**
     * 打开时让标签开始每秒刷新
     */
    public void setUpdateTime(boolean updateTime) {
        isUpdateTime = updateTime;
        // Turning updating off only clears the flag; nextTimeContent then returns false, and
        // beginUpdate is not undone here.
        if (updateTimeChangLister != null) updateTimeChangLister.updateTimeChang(updateTime);
        if (updateTime) {
            // Refreshes first, so the label shows the current time before the first tick.
            refresh();
            labelView.beginUpdate();
        }
    }

    public void setDayChangLister(DayChangLister dayChangLister) {
        this.dayChangLister = dayChangLister;
    }

    public void setUpdateTimeChangLister(UpdateTimeChangLister updateTimeChangLister) {
        this.updateTimeChangLister = updateTimeChangLister;
    }

    public void setCurrentDataFormatChangLister(CurrentDataFormatChangLister currentDataFormatChangLister) {
        this.currentDataFormatChangLister = currentDataFormatChangLister;
    }

    public void setCurrentTimeFormatChangLister(CurrentTimeFormatChangLister currentTimeFormatChangLister) {
        this.currentTimeFormatChangLister = currentTimeFormatChangLister;
    }

    @Override
    public JSONObject save() throws JSONException {
        JSONObject json = super.save();
        json.put("dataFormat", currentDataFormat);
        json.put("timeFormat", currentTimeFormat);
        json.put("day", day);
        json.put("updateTime", isUpdateTime);
        return json;
    }

    @Override
    public void load(JSONObject json, float proportion) throws JSONException {
        // Formats and day are set before the base load, so buildText below uses the saved ones;
        // missing keys keep the current values.
        currentDataFormat = json.optString("dataFormat", currentDataFormat);
        currentTimeFormat = json.optString("timeFormat", currentTimeFormat);
        day = json.optLong("day", day);
        super.load(json, proportion);
        // Rebuilt from the saved formats and day at load time, replacing whatever text the base
        // load restored.
        content = buildText();
        // 读取在后台线程进行，这里不刷新界面，只开始每秒更新
        isUpdateTime = json.optBoolean("updateTime", false);
        if (isUpdateTime) labelView.beginUpdate();
    }
}
