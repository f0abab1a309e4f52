/*
 * Connects HomeFragment to its layout: it assigns the banner field and attaches a click listener
 * to each of the eleven tiles listed in HomeFragment's @OnClick. The constructor looks up each
 * required view in `source` and wraps target.onClick in a DebouncingOnClickListener. It keeps a
 * reference to every tile so unbind can remove the listeners and drop the views. unbind works
 * once; a second call throws IllegalStateException.
 */
package com.galmedex.myxprint.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.galmedex.myxprint.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null also marks the bindings as already released.
   */
  private HomeFragment target;

  /**
   * The tile fields are held only so unbind can detach their listeners.
   */
  private View viewEditNote;

  private View viewPhotoPrint;

  private View viewWebPrint;

  private View viewLabelBox;

  private View viewDocPrint;

  private View viewToolBoxBanner;

  private View viewSmallTextPrint;

  private View viewTemplateMart;

  private View viewTakePicturePrint;

  private View viewTextRecognition;

  private View viewPrintDatu;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Reused for each lookup in turn before it is stored in its own field.
    View view;
    // ButterKnife throws IllegalStateException if the id is absent or the view is not a BGABanner,
    // and the description string names the field in that message.
    target.mContentBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mContentBanner'", BGABanner.class);
    // Absence of a tile id throws here too, with 'onClick' named as the method that needed it.
    view = Utils.findRequiredView(source, R.id.v_edit_note, "method 'onClick'");
    viewEditNote = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on a tile starts
    // its screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every tile forwards to the same onClick, which tells them apart by view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_photo_print, "method 'onClick'");
    viewPhotoPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_web_print, "method 'onClick'");
    viewWebPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_label_box, "method 'onClick'");
    viewLabelBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_doc_print, "method 'onClick'");
    viewDocPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_tool_box_banner, "method 'onClick'");
    viewToolBoxBanner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_small_text_print, "method 'onClick'");
    viewSmallTextPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_template_mart, "method 'onClick'");
    viewTemplateMart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_take_picture_print, "method 'onClick'");
    viewTakePicturePrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_text_recognition, "method 'onClick'");
    viewTextRecognition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_print_datu, "method 'onClick'");
    viewPrintDatu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Guards against a second unbind; the target is read into a local variable before the field is
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field stops the fragment from holding the banner view after unbinding.
    target.mContentBanner = null;

    // Listeners are removed because each one captures the fragment as target.
    viewEditNote.setOnClickListener(null);
    viewEditNote = null;
    viewPhotoPrint.setOnClickListener(null);
    viewPhotoPrint = null;
    viewWebPrint.setOnClickListener(null);
    viewWebPrint = null;
    viewLabelBox.setOnClickListener(null);
    viewLabelBox = null;
    viewDocPrint.setOnClickListener(null);
    viewDocPrint = null;
    viewToolBoxBanner.setOnClickListener(null);
    viewToolBoxBanner = null;
    viewSmallTextPrint.setOnClickListener(null);
    viewSmallTextPrint = null;
    viewTemplateMart.setOnClickListener(null);
    viewTemplateMart = null;
    viewTakePicturePrint.setOnClickListener(null);
    viewTakePicturePrint = null;
    viewTextRecognition.setOnClickListener(null);
    viewTextRecognition = null;
    viewPrintDatu.setOnClickListener(null);
    viewPrintDatu = null;
  }
}
