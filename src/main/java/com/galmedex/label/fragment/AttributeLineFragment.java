/*
 * Shows a two-button picker that sets a line element's orientation to vertical or horizontal. The
 * layout is inflated in onCreateView, initView looks up both buttons, and initBaseData takes the
 * shared control as a LineControl and schedules the first highlight refresh. Each click updates
 * the LineControl and then calls initVH, so the button styling follows the control's stored
 * position rather than which button was tapped.
 */
package com.galmedex.label.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmedex.label.R;
import com.galmedex.label.control.LineControl;

public class AttributeLineFragment extends AttributeLabelBaseFragment {
    private TextView tv_f_line_vertical;
    private TextView tv_f_line_horizontal;
    private LineControl lineControl;
    @Override
    protected void onCreateView() {
        view = LayoutInflater.from(context).inflate(R.layout.fragment_attribute_line,null,false);
    }

    @Override
    protected void setLister() {
        super.setLister();

        tv_f_line_vertical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineControl.changPositionToV(true);
                initVH();
            }
        });
        tv_f_line_horizontal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineControl.changPositionToH(true);
                initVH();
            }
        });
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        // baseControl must hold a LineControl here; any other control type makes this cast throw
        // ClassCastException.
        lineControl = (LineControl) baseControl;
        // The first highlight runs later on the UI thread, through the view's message queue,
        // instead of inside this setup call.
        view.post(new Runnable() {
            @Override
            public void run() {
                initVH();
            }
        });

    }

    /**
     * Gives the selected orientation the filled background and white text and the other button the
     * border and black text; a position equal to neither constant leaves both buttons unchanged.
     */
    private void initVH(){
        if(lineControl.getPosition() == LineControl.HORIZONTAL) {

            tv_f_line_vertical.setBackgroundResource(R.drawable.tv_border);
            tv_f_line_horizontal.setBackgroundResource(R.drawable.tv_backgroup);
            tv_f_line_vertical.setTextColor(context.getResources().getColor(R.color.qmui_config_color_pure_black));
            tv_f_line_horizontal.setTextColor(context.getResources().getColor(R.color.white));
        }else if(lineControl.getPosition() == LineControl.VERTICAL){
            tv_f_line_vertical.setBackgroundResource(R.drawable.tv_backgroup);
            tv_f_line_horizontal.setBackgroundResource(R.drawable.tv_border);

            tv_f_line_vertical.setTextColor(context.getResources().getColor(R.color.white));
            tv_f_line_horizontal.setTextColor(context.getResources().getColor(R.color.qmui_config_color_pure_black));

        }
    }

    @Override
    protected void initView() {
        super.initView();
        tv_f_line_vertical = view.findViewById(R.id.tv_f_line_vertical);
        tv_f_line_horizontal = view.findViewById(R.id.tv_f_line_horizontal);
    }
}
