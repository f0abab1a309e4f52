/*
 * Edits a date/time label element through a DataControl, on top of the text attributes handled by
 * AttributeTextFragment. initBaseData fills the format, day-offset and auto-update views from the
 * control. setLister registers control listeners that refresh those views, and wires clicks, long
 * presses and format dialogs that call back into the control. Values changed by the user reach the
 * screen only through those listeners.
 */
package com.galmedex.label.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galmedex.label.R;
import com.galmedex.label.control.DataControl;
import com.galmedex.label.labelView.LongPressTimeTextView;
import com.galmedex.label.utils.AlertDialogUtils;

public class AttributeDataFragment extends AttributeTextFragment {
    private DataControl dataControl;
    @BindView(R.id.tv_f_text_name)
    TextView tv_f_text_name;
    @BindView(R.id.rl_f_data_format)
    RelativeLayout rl_f_data_format;
    @BindView(R.id.rl_f_time_format)
    RelativeLayout rl_f_time_format;
    @BindView(R.id.tv_f_time_current_format)
    TextView tv_f_time_current_format;
    @BindView(R.id.tv_f_data_current_format)
    TextView tv_f_data_current_format;
    @BindView(R.id.tv_f_data_deviation_data)
    TextView tv_f_data_deviation_data;
    @BindView(R.id.iv_label_is_update)
    ImageView iv_label_is_update;
    @BindView(R.id.tv_f_data_less_day)
    LongPressTimeTextView tv_f_data_less_day;
    @BindView(R.id.tv_f_data_add_day)
    LongPressTimeTextView tv_f_data_add_day;

    @Override
    protected void onCreateView() {
        view = LayoutInflater.from(context).inflate(R.layout.fragment_attribute_data, null, false);
    }
    @Override
    protected void initBaseData() {
        super.initBaseData();
        // baseControl is cast after super.initBaseData. A control of any other type throws
        // ClassCastException here, and setLister relies on this field being set.
        dataControl = (DataControl) baseControl;
        tv_f_text_name.setText(context.getString(R.string.data));
        tv_f_data_current_format.setText(dataControl.getCurrentDataFormat());
        tv_f_time_current_format.setText(dataControl.getCurrentTimeFormat());
        // Shows the day offset followed by a localized unit, for example -2 and the unit string.
        tv_f_data_deviation_data.setText(String.valueOf(dataControl.getDay()+context.getString(R.string.day)));
        if (dataControl.isUpdateTime()){
            iv_label_is_update.setImageResource(R.mipmap.icon_switcher_on);
        }else{
            iv_label_is_update.setImageResource(R.mipmap.icon_switcher_off);
        }
    }
    @Override
    protected void setLister() {
        super.setLister();
        dataControl.setDayChangLister(new DataControl.DayChangLister() {
            @Override
            public void chang(long day) {
                tv_f_data_deviation_data.setText(String.valueOf(day+context.getString(R.string.day)));
            }
        });
        // The long-press buttons call lessDay and addDay. The offset text then changes through the
        // DayChangLister above.
        tv_f_data_less_day.setLongPressOperation(new LongPressTimeTextView.LongPressOperation() {
            @Override
            public void Operation() {
                dataControl.lessDay();
            }
        });
        tv_f_data_add_day.setLongPressOperation(new LongPressTimeTextView.LongPressOperation() {
            @Override
            public void Operation() {
                dataControl.addDay();
            }
        });
        rl_f_data_format.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is copied into an array before the dialog opens, so the chosen position
                // indexes the same entries that were shown.
                final String[] items = dataControl.getDataFormat().toArray(new String[0]);
                AlertDialogUtils.showSelectDialog(getActivity(), items, context.getString(R.string.please_select), new AlertDialogUtils.SelectCallBack() {
                    @Override
                    public void onClick(int position) {
                        dataControl.setCurrentDataFormat(items[position]);
                    }
                });
            }
        });
        rl_f_time_format.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] items = dataControl.getTimeFormat().toArray(new String[0]);
                AlertDialogUtils.showSelectDialog(getActivity(), items, context.getString(R.string.please_select), new AlertDialogUtils.SelectCallBack() {
                    @Override
                    public void onClick(int position) {
                        dataControl.setCurrentTimeFormat(items[position]);
                    }
                });
            }
        });
        dataControl.setUpdateTimeChangLister(new DataControl.UpdateTimeChangLister() {
            @Override
            public void updateTimeChang(boolean isUpdateTime) {
                if (isUpdateTime){
                    iv_label_is_update.setImageResource(R.mipmap.icon_switcher_on);
                }else{
                    iv_label_is_update.setImageResource(R.mipmap.icon_switcher_off);
                }
            }
        });
        dataControl.setCurrentDataFormatChangLister(new DataControl.CurrentDataFormatChangLister() {
            @Override
            public void dataFormatChang(String currentDataFormat) {
                tv_f_data_current_format.setText(currentDataFormat);
            }
        });
        dataControl.setCurrentTimeFormatChangLister(new DataControl.CurrentTimeFormatChangLister() {
            @Override
            public void timeFormatChang(String currentTimeFormat) {
                tv_f_time_current_format.setText(currentTimeFormat);
            }
        });
        // Tapping the switch only flips the control's flag. The icon follows through
        // UpdateTimeChangLister.
        iv_label_is_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataControl.setUpdateTime(!dataControl.isUpdateTime());
            }
        });
    }
}
