/*
 * Builds a to-do list on screen and prints it. initData creates the backing list and setData hands
 * it to the RecyclerView adapter. setListener wires three actions: the text watcher enables the
 * insert button only while the input has text, and the insert button appends the entry and
 * refreshes the list. The print button captures the print area as a bitmap and sends it to
 * PrintfManager, or opens the device list when no printer is connected.
 */
package com.galmedex.myxprint.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.StringUtils;
import com.hjq.toast.ToastUtils;
import com.galmedex.myxprint.R;
import com.galmedex.myxprint.adapter.MarketTodoNoteRecyclerAdapter;
import com.galmedex.myxprint.listener.NoDoubleClickListener;
import com.galmedex.myxprint.manager.PrintfManager;
import com.galmedex.myxprint.utils.AlertDialogUtils;
import com.galmedex.label.utils.BitmapViewUtil;
import com.galmedex.myxprint.utils.ResUtils;
import com.printf.interfaceCall.PrintfResultCallBack;
import com.printf.manager.BluetoothManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 商超待办事项
 */
public class TodoNoteActivity extends BaseActivity {

    @BindView(R.id.tv_toolbar_title)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.ib_toolbar_right_icon)
    ImageButton imageButton;
    @BindView(R.id.print_area)
    ConstraintLayout printArea;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.btn_insert_finish)
    Button btnInsertFinish;
    @BindView(R.id.rv_todo)
    RecyclerView rvTodo;
    MarketTodoNoteRecyclerAdapter marketTodoNoteRecyclerAdapter;
    /**
     * Holds entries in insertion order and keeps duplicates. It is created in initData and passed
     * to the adapter in setData, so it must exist before setData runs.
     */
    List<String> todoList;
    BluetoothManager bluetoothManager;
    @Override
    public int getLayoutId() {
        return R.layout.market_activity_todo_note;
    }

    @Override
    public void initView() {
        tvToolbarTitle.setText(ResUtils.getString(context,R.string.template_factory));
        imageButton.setImageResource(R.mipmap.theme_icon_print);
    }


    @Override
    public void initData() {
        bluetoothManager = BluetoothManager.getInstance(context);
        todoList = new ArrayList<>();
    }

    @Override
    public void setData() {
        marketTodoNoteRecyclerAdapter = new MarketTodoNoteRecyclerAdapter(context,todoList);
        rvTodo.setAdapter(marketTodoNoteRecyclerAdapter);
        rvTodo.setLayoutManager(new LinearLayoutManager(context));
    }


    @Override
    public void setListener() {
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Any non-empty text enables the button, including text made only of spaces.
                if(StringUtils.isEmpty(content)){
                    btnInsertFinish.setEnabled(false);
                }else{
                    btnInsertFinish.setEnabled(true);
                }
            }
        });

        btnInsertFinish.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String todoContent = etInput.getText().toString();
                if(!StringUtils.isEmpty(todoContent)){
                    // Clearing the field fires the watcher again, which disables the button until
                    // the next entry is typed.
                    etInput.setText("");
                    todoList.add(todoContent);
                    marketTodoNoteRecyclerAdapter.notifyDataSetChanged();
                }
            }
        });

        imageButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // With no connected printer the click opens the device list and prints nothing.
                if(!bluetoothManager.isConnect()){
                    startActivity(new Intent(context,DeviceListActivity.class));
                }else{
                    // The loading dialog is shown before the capture and is closed only in the
                    // print callback.
                    Dialog dialog = AlertDialogUtils.showLoadingDialog(ResUtils.getString(context,R.string.printing_please_wait));
                    // Captures printArea as currently laid out; unlike a posted capture, this does
                    // not wait for a layout pass.
                    Bitmap bitmap = BitmapViewUtil.createBitmap(printArea);
                    PrintfManager.getInstance(context).printf(bitmap, "text", new PrintfResultCallBack() {
                        @Override
                        public void callBack(int resultCode) {
                            AlertDialogUtils.dismissDialog(dialog);
                            // Only result code 1 shows the success toast; other codes just close
                            // the dialog.
                            if(resultCode == 1){
                                ToastUtils.show(context.getString(R.string.printf_success));
                            }
                        }
                    });
                }
            }
        });
    }



}
