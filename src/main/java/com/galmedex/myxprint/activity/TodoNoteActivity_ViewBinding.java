package com.galmedex.myxprint.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.myxprint.R;

public class TodoNoteActivity_ViewBinding implements Unbinder {
  private TodoNoteActivity target;

  public TodoNoteActivity_ViewBinding(TodoNoteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TodoNoteActivity_ViewBinding(TodoNoteActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field when the id is absent or the
    // view is not of the stated type, so any layout change must keep these ids and types.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.imageButton = Utils.findRequiredViewAsType(source, R.id.ib_toolbar_right_icon, "field 'imageButton'", ImageButton.class);
    target.printArea = Utils.findRequiredViewAsType(source, R.id.print_area, "field 'printArea'", ConstraintLayout.class);
    target.btnInsertFinish = Utils.findRequiredViewAsType(source, R.id.btn_insert_finish, "field 'btnInsertFinish'", Button.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.rvTodo = Utils.findRequiredViewAsType(source, R.id.rv_todo, "field 'rvTodo'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TodoNoteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call hits the check above.
    this.target = null;

    target.tvToolbarTitle = null;
    target.imageButton = null;
    target.printArea = null;
    target.btnInsertFinish = null;
    target.etInput = null;
    target.rvTodo = null;
  }
}
