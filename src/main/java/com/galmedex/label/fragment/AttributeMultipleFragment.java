/*
 * Provides a panel of eight buttons that apply alignment and centering operations to a LabelView
 * supplied from outside. ButterKnife fills the button fields through the matching binding class,
 * and setLister attaches one click listener per button that forwards straight to a LabelView
 * method. The fragment keeps no alignment state of its own; each operation acts on whatever
 * labelView holds at click time, so setLabelView must be called before the user taps a button.
 */
package com.galmedex.label.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.galmedex.label.R;
import com.galmedex.label.labelView.LabelView;

public class AttributeMultipleFragment extends BaseFragment {
    /**
     * The button fields are package-private so the binding class in this package can assign and
     * clear them.
     */
    @BindView(R.id.tv_f_multiple_center_horizontally)
    TextView tv_f_multiple_center_horizontally;
    @BindView(R.id.tv_f_multiple_center_vertical)
    TextView tv_f_multiple_center_vertical;
    @BindView(R.id.tv_f_multiple_left_align)
    TextView tv_f_multiple_left_align;
    @BindView(R.id.tv_f_multiple_horizontally_align)
    TextView tv_f_multiple_horizontally_align;
    @BindView(R.id.tv_f_multiple_right_align)
    TextView tv_f_multiple_right_align;
    @BindView(R.id.tv_f_multiple_top_align)
    TextView tv_f_multiple_top_align;
    @BindView(R.id.tv_f_multiple_vertical_align)
    TextView tv_f_multiple_vertical_align;
    @BindView(R.id.tv_f_multiple_bottom_align)
    TextView tv_f_multiple_bottom_align;

    /**
     * Null until setLabelView is called; a click while it is still null throws
     * NullPointerException inside the listener.
     */
    LabelView labelView;

    public LabelView getLabelView() {
        return labelView;
    }

    public void setLabelView(LabelView labelView) {
        this.labelView = labelView;
    }

    @Override
    protected void onCreateView() {
        // Inflating with a null parent returns the layout's root view unattached, so layout
        // parameters declared on that root are not applied.
        view = LayoutInflater.from(context).inflate(R.layout.fragment_attribute_multiple,null);
    }

    @Override
    protected void setLister() {
        super.setLister();
        tv_f_multiple_left_align.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                labelView.leftAlign();
            }
        });
        tv_f_multiple_right_align.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                labelView.rightAlign();
            }
        });
        tv_f_multiple_top_align.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                labelView.topAlign();
            }
        });
        tv_f_multiple_bottom_align.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                labelView.bottomAlign();
            }
        });
        tv_f_multiple_horizontally_align.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                labelView.horizontallyAlign();
            }
        });
        tv_f_multiple_vertical_align.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                labelView.verticalAlign();
            }
        });
        // The two center buttons call contentHorizontally and contentVertical, which are separate
        // operations from the horizontallyAlign and verticalAlign buttons above.
        tv_f_multiple_center_horizontally.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                labelView.contentHorizontally();
            }
        });
        tv_f_multiple_center_vertical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                labelView.contentVertical();
            }
        });
    }
}
