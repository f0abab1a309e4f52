/*
 * Shows and edits the attributes of an image label element through a BitmapControl. initBaseData
 * reads the control's current state into the views. setLister wires two-way updates: clicks change
 * the control, and the control's change listeners redraw the switch icons. Turning on multiple
 * print shows the image-count row and scrolls it into view. Tapping that row opens a single-image
 * gallery picker.
 */
package com.galmedex.label.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.permission.PermissionManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.galmedex.label.R;
import com.galmedex.label.control.BaseControl;
import com.galmedex.label.control.BitmapControl;
import com.galmedex.myxprint.manager.GlideEngine;
import com.galmedex.label.utils.Util;

public class AttributeBitmapFragment extends AttributeLabelBaseFragment {
    private BitmapControl control;
    @BindView(R.id.scroll_view)
    ScrollView scroll_view;
    @BindView(R.id.rl_f_bitmap_traction_model)
    RelativeLayout rl_f_bitmap_traction_model;
    @BindView(R.id.iv_f_bitmap_traction_model)
    ImageView iv_f_bitmap_traction_model;
    @BindView(R.id.iv_f_bitmap_multiple_print)
    ImageView iv_f_bitmap_multiple_print;
    @BindView(R.id.rl_f_bitmap_multiple_print)
    RelativeLayout rl_f_bitmap_multiple_print;
    @BindView(R.id.rl_f_bitmap_bitmap_number)
    RelativeLayout rl_f_bitmap_bitmap_number;
    @BindView(R.id.tv_f_bitmap_number)
    TextView tv_f_bitmap_number;
    /**
     * super.initBaseData runs first, and baseControl is then cast. If this fragment is given any
     * control that is not a BitmapControl, the cast throws ClassCastException.
     */
    @Override
    protected void initBaseData() {
        super.initBaseData();
        control= (BitmapControl) baseControl;
        initGeometric(control.isGeometric());
        initMultiplePrint(control.isMultiplePrint());
        // Shows the number of stored bitmap paths followed by a localized suffix, for example "3"
        // plus the unit string.
        tv_f_bitmap_number.setText(String.valueOf(control.getBitmapPaths().size())+context.getString(R.string.zhang));
    }

    private void initGeometric(boolean isGeometric) {
        if (isGeometric){
            iv_f_bitmap_traction_model.setImageResource(R.mipmap.icon_switcher_on);
        }else{
            iv_f_bitmap_traction_model.setImageResource(R.mipmap.icon_switcher_off);
        }
    }

    /**
     * The click handlers only flip values on the control. The icons change when the control calls
     * the listeners registered below, so the view never updates itself directly.
     */
    @Override
    protected void setLister() {
        super.setLister();
        rl_f_bitmap_bitmap_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPictureByGallery();
            }
        });
        rl_f_bitmap_multiple_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                control.setMultiplePrint(!control.isMultiplePrint());
            }
        });
        iv_f_bitmap_traction_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                control.setGeometric(!control.isGeometric());
            }
        });
        // The first listener redraws the geometric switch, and the second one keeps the
        // multiple-print switch and row visibility in step with the control.
        control.setGeometricChangLister(new BaseControl.GeometricChangLister() {
            @Override
            public void chang(boolean isGeometric) {
                initGeometric(isGeometric);
            }
        });
        control.setPrintBitmapModelChangeLister(new BitmapControl.PrintBitmapModelChangeLister() {
            @Override
            public void chang(boolean isPrintBitmapSizeMode) {
                initMultiplePrint(isPrintBitmapSizeMode);
            }
        });
    }

    /**
     * The image-count row is visible only while multiple print is on.
     */
    private void initMultiplePrint(boolean isMultiplePrint) {
        if (isMultiplePrint){
            iv_f_bitmap_multiple_print.setImageResource(R.mipmap.icon_switcher_on);
            rl_f_bitmap_bitmap_number.setVisibility(View.VISIBLE);
            // The scroll is posted, not run at once, so it can happen after the newly visible row
            // has been laid out and the bottom includes it.
            Util.Post(new Runnable() {
                @Override
                public void run() {
                    scroll_view.fullScroll(View.FOCUS_DOWN);
                }
            });
        }else{
            iv_f_bitmap_multiple_print.setImageResource(R.mipmap.icon_switcher_off);
            rl_f_bitmap_bitmap_number.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    private InvokeParam invokeParam;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive while the fragment is not attached are dropped before the superclass
        // sees them.
        if (!isAttach) return;
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results also go to TakePhoto's PermissionManager, which tracks its own
        // requests.
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    protected void onCreateView() {
        // The layout is inflated with no parent and is not attached here, so the fragment
        // framework places it.
        view= LayoutInflater.from(context).inflate(R.layout.fragment_attribute_bitmap,null,false);
    }

    /**
     * Opens the image gallery for a single picture with the camera off, returning as soon as one
     * image is picked. The choice comes back to this fragment under request code 188.
     */
    public void selectPictureByGallery() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .imageEngine(GlideEngine.createGlideEngine())
                .isCamera(false)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isPreviewImage(false)
                .forResult(188);
    }
}
