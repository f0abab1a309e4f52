/*
 * Binds a form attribute panel to a FormControl: it shows the control's row and column counts,
 * turns the four add and remove buttons into calls on the control, and toggles the control's
 * hidden-lines flag with a switch icon. initBaseData casts the base control and seeds the labels
 * and icon from it, and setLister wires both directions, so setLister depends on formControl
 * already being set by initBaseData. The count labels change only through the change listeners,
 * never in the click handlers.
 */
package com.galmedex.label.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.galmedex.label.R;
import com.galmedex.label.control.FormControl;

public class AttributeFormFragment extends AttributeLabelBaseFragment{

    /**
     * The same object as baseControl, cast once in initBaseData, and null until then.
     */
    private FormControl formControl;

    @BindView(R.id.tv_f_row)
    TextView tv_f_row;
    @BindView(R.id.tv_f_column)
    TextView tv_f_column;

    @BindView(R.id.tv_f_form_row_add)
    TextView tv_f_form_row_add;
    @BindView(R.id.tv_f_form_row_less)
    TextView tv_f_form_row_less;
    @BindView(R.id.tv_f_form_column_less)
    TextView tv_f_form_column_less;
    @BindView(R.id.tv_f_form_column_add)
    TextView tv_f_form_column_add;
    @BindView(R.id.iv_label_form_hidden_lines)
    ImageView iv_label_form_hidden_lines;

    @Override
    protected void onCreateView() {
        // With a null parent and attachToRoot false, the layout is inflated without root layout
        // params and left detached, stored in the inherited view field.
        view = LayoutInflater.from(context).inflate(R.layout.fragment_attribute_form, null, false);
    }

    @Override
    protected void setLister() {
        super.setLister();
        // The row label shows whatever count the control passes to this callback, because the add
        // and less clicks below leave the label alone.
        formControl.setRowChangeLister(new FormControl.RowChangeLister() {
            @Override
            public void chang(int row) {
                tv_f_row.setText(String.valueOf(row));
            }
        });
        formControl.setColumnChangeLister(new FormControl.ColumnChangeLister() {
            @Override
            public void chang(int column) {
                tv_f_column.setText(String.valueOf(column));
            }
        });

        tv_f_form_column_less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formControl.lessColumn();
            }
        });
        tv_f_form_column_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formControl.addColumn();
            }
        });
        tv_f_form_row_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formControl.addRow();
            }
        });
        tv_f_form_row_less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formControl.lessRow();
            }
        });
        iv_label_form_hidden_lines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the flag and writes its opposite, so each tap flips it; the on icon means
                // lines are hidden, the same mapping initBaseData uses.
                if(formControl.isHiddenLines()){
                    formControl.setHiddenLines(false);
                    iv_label_form_hidden_lines.setImageResource(R.mipmap.icon_switcher_off);
                }else{
                    formControl.setHiddenLines(true);
                    iv_label_form_hidden_lines.setImageResource(R.mipmap.icon_switcher_on);
                }
            }
        });
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        formControl = (FormControl) baseControl;
        tv_f_row.setText(String.valueOf(formControl.getRow()));
        tv_f_column.setText(String.valueOf(formControl.getColumn()));
        // Uses the same on/off mapping as the toggle handler, so the icon starts in step with the
        // flag.
        iv_label_form_hidden_lines.setImageResource(formControl.isHiddenLines() ? R.mipmap.icon_switcher_on : R.mipmap.icon_switcher_off);
    }
}
