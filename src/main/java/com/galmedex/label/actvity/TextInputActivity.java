/*
 * Text entry screen: it prefills the editor from an optional content intent extra, and confirming
 * sends the text to the static ContentCallBackLister, if one is set, before closing.
 */
package com.galmedex.label.actvity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmedex.label.R;

public class TextInputActivity extends BaseActivity {

    @BindView(R.id.et_print_content)
    EditText et_print_content;
    @BindView(R.id.btn_text_input_determine)
    Button btn_text_input_determine;
    @BindView(R.id.rl_a_label_print_back)
    RelativeLayout rl_a_label_print_back;

    public interface ContentCallBackLister {

        public void callBack(String content);
    }

    /**
     * Static, so it stays set across instances. Confirming leaves it in place while the back view
     * clears it, so a caller must set it again after a back exit.
     */
    private static ContentCallBackLister contentCallBackLister;

    public static void setContentCallBackLister(ContentCallBackLister contentCallBackLister) {
        TextInputActivity.contentCallBackLister = contentCallBackLister;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_input);
        ButterKnife.bind(this);

        String content = getIntent().getStringExtra("content");
        // Without the extra, the editor keeps its layout default.
        if (content != null){
            et_print_content.setText(content);
        }

        btn_text_input_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentCallBackLister != null) {
                    contentCallBackLister.callBack(et_print_content.getText().toString());
                }
                finish();
            }
        });
        rl_a_label_print_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the listener here means the caller gets no text after backing out.
                contentCallBackLister = null;
                finish();
            }
        });
    }
}
