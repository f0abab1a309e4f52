/*
 * Runs a hold-to-talk voice input screen. Pressing the microphone image starts the shared
 * VoiceManager and a looping ten-frame animation, and releasing it stops both. Each recognition
 * result is appended to the edit box, so several presses build up one text. Tapping insert returns
 * that text to the caller through setResult and closes the screen, while back closes it without a
 * result. ButterKnife.bind must run before initData, and initData must run before initLister,
 * because each step uses the views, animation or manager the step before it set up.
 */
package com.galmedex.label.actvity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmedex.label.R;
import com.galmedex.label.manaegr.VoiceManager;
import com.galmedex.label.utils.Util;

/**
 * 语音识别界面
 */
public class VoiceRecogningActivity extends BaseActivity {

    @BindView(R.id.iv_voice_recogning)//语音识别按钮
    protected ImageView iv_voice_recogning;
    @BindView(R.id.iv_voice_recogning_animation)//语音识别按钮的动画
    protected ImageView iv_voice_recogning_animation;
    @BindView(R.id.tv_voice_recogning_result)//识别后的结果
    protected TextView tv_voice_recogning_result;
    @BindView(R.id.et_voice_recogning_content)//语音输入框
    protected EditText et_voice_recogning_content;
    @BindView(R.id.rl_a_voice_recognize_back)//返回
    protected RelativeLayout rl_a_voice_recognize_back;
    @BindView(R.id.tv_voice_recogning_insert)//插入并使用
    protected TextView tv_voice_recogning_insert;
    /**
     * Built once by createAnimation; the touch handler only starts and stops it, so it must exist
     * before the first touch.
     */
    private AnimationDrawable animationDrawable = null;
    private VoiceManager voiceManager;
    private Context context;
    /**
     * Both bitmaps are decoded on first use, the normal one on the first press and the pressed one
     * on the first release, and are then reused.
     */
    private Bitmap normalBitmap = null;
    private Bitmap pressBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_recogning);
        ButterKnife.bind(this);
        // initData fills animationDrawable and voiceManager, and the listeners registered next
        // dereference both, so this order cannot be swapped.
        initData();
        initLister();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        context = this;
        voiceManager = VoiceManager.getInstance(context);
        createAnimation();
        //将动画帧赋值给ImageView
        iv_voice_recogning_animation.setBackground(animationDrawable);
    }

    /**
     * 初始化监听器
     */
    private void initLister() {
        tv_voice_recogning_insert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String result = et_voice_recogning_content.getText().toString();
                // Only an exactly empty string is rejected; text made only of spaces is still
                // returned.
                if (!result.equals("")) {
                    Intent intent = new Intent();
                    intent.putExtra("result", result);
                    // The caller reads the text from the "result" extra.
                    VoiceRecogningActivity.this.setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Util.ToastText(context, context.getString(R.string.current_no_content));
                }
            }
        });
        rl_a_voice_recognize_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Each result is added after the text already in the box rather than replacing it, so two
        // presses yielding "ab" and "cd" leave "abcd".
        voiceManager.setRecognitionResultLister(new VoiceManager.RecognitionResultLister() {
            @Override
            public void callResult(String result) {
                et_voice_recogning_content.setText(et_voice_recogning_content.getText().toString() + result);
            }
        });
        iv_voice_recogning.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true for every event claims the whole gesture, which is what lets
                // ACTION_UP and ACTION_CANCEL reach this listener after ACTION_DOWN.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:/**长按按钮，开始识别语音**/
                        tv_voice_recogning_result.setText(R.string.listening);
                        Log.e("TAG", "ACTION_DOWN");
                        if (normalBitmap == null) {
                            normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ar_record_audio_normal);
                        }
                        animationDrawable.start();
                        iv_voice_recogning.setImageBitmap(normalBitmap);
                        voiceManager.start();
                        break;
                    case MotionEvent.ACTION_UP:
                    // CANCEL is handled like UP so recognition and the animation also stop when
                    // the system takes the gesture away.
                    case MotionEvent.ACTION_CANCEL:/**设置中断，结束语音识别**/
                        tv_voice_recogning_result.setText(R.string.please_speak);
                        Log.e("TAG", "ACTION_UP ACTION_CANCEL");
                        if (pressBitmap == null) {
                            pressBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ar_record_audio_pressed);
                        }
                        animationDrawable.stop();
                        iv_voice_recogning.setImageBitmap(pressBitmap);
                        voiceManager.stop();
                        break;
                }
                return true;
            }
        });

    }

    /**
     * 动画的创建
     */
    private void createAnimation() {
        //将图片资源通过AnimationDrawable添加到一个动画中
        //即实现动画
        //加载一个动画的前缀名""内的字符串即动画资源的前缀
        //动画从幅图到最后一幅图 共有多少幅动画
        //得到一个动画对象
        animationDrawable = new AnimationDrawable();
        // Loops i from 1 to 10 and zero-pads the single digits, giving resource names voice_01
        // through voice_09 and then voice_10. Each frame lasts 100 ms, so one full cycle takes 1
        // second.
        for (int i = 1; i < 11; i++) {
            String iString;
            if (i == 10) {
                iString = "voice_" + i;
            } else {
                iString = "voice_0" + i;
            }
            // getIdentifier returns 0 when no drawable has that name, and getDrawable then throws
            // Resources.NotFoundException, so all ten frame resources must exist.
            int frameId = getResources().getIdentifier(iString, "drawable", getPackageName());
            animationDrawable.addFrame(getResources().getDrawable(frameId), 100);
        }
        // Not one-shot, so the frames repeat until stop is called on release.
        animationDrawable.setOneShot(false);
    }
}
