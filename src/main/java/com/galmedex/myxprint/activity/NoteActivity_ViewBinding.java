/*
 * Links each field of NoteActivity to its view. The constructor finds every view by id in the
 * source view (the window's decor view by default) and stores it in the target's matching field;
 * Utils.findRequiredViewAsType fails if a required view is absent or of the wrong type. unbind
 * clears those fields and releases the target, so a second call throws.
 */
package com.galmedex.myxprint.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.myxprint.R;
import com.galmedex.myxprint.sticker.StickerView;

public class NoteActivity_ViewBinding implements Unbinder {
  private NoteActivity target;

  public NoteActivity_ViewBinding(NoteActivity target) {
    // Uses the whole window's view tree as the place to search for each id.
    this(target, target.getWindow().getDecorView());
  }

  public NoteActivity_ViewBinding(NoteActivity target, View source) {
    this.target = target;

    target.sl_editor = Utils.findRequiredViewAsType(source, R.id.sl_editor, "field 'sl_editor'", ScrollView.class);
    target.imageButton = Utils.findRequiredViewAsType(source, R.id.ib_toolbar_right_icon, "field 'imageButton'", ImageButton.class);
    target.stickerView = Utils.findRequiredViewAsType(source, R.id.nl_note, "field 'stickerView'", StickerView.class);
    target.rb_text = Utils.findRequiredViewAsType(source, R.id.rb_text, "field 'rb_text'", RadioButton.class);
    target.expand_layout = Utils.findRequiredViewAsType(source, R.id.expand_layout, "field 'expand_layout'", ConstraintLayout.class);
    target.edContent = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'edContent'", AppCompatEditText.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'toolbarTitle'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    NoteActivity target = this.target;
    // A null target means unbind already ran, so a repeat call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sl_editor = null;
    target.imageButton = null;
    target.stickerView = null;
    target.rb_text = null;
    target.expand_layout = null;
    target.edContent = null;
    target.toolbarTitle = null;
  }
}
