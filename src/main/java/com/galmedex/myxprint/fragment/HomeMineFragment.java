/*
 * "Mine" tab that shows the current language and offers entries for switching the language and for
 * settings. initData reads the stored language id, turns it into a display name and writes it into
 * tvLanguage. It runs on the first creation and again whenever the cached view is reused, so the
 * label picks up a changed language when the view is recreated. setLister gives both entries a
 * NoDoubleClickListener that starts the matching activity.
 */
package com.galmedex.myxprint.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmedex.label.manaegr.SharedPreferencesManager;
import com.galmedex.myxprint.R;
import com.galmedex.myxprint.activity.LanguageActivity;
import com.galmedex.myxprint.activity.SetUpActivity;
import com.galmedex.myxprint.listener.NoDoubleClickListener;
import com.galmedex.myxprint.utils.Util;

public class HomeMineFragment extends BaseFragment {

    private final static String TAG = HomeMineFragment.class.getSimpleName();

    /**
     * The three fields are bound in HomeMineFragment_ViewBinding and must be set before initData
     * writes to tvLanguage.
     */
    @BindView(R.id.tv_switch_language)
    TextView tvSwitchLanguage;
    @BindView(R.id.tv_language)
    TextView tvLanguage;
    @BindView(R.id.tv_setting)
    TextView tvSetting;

    @Override
    protected void onCreateView() {
        view = LayoutInflater.from(context).inflate(R.layout.home_page_mine, null);
    }

    /**
     * Same order as the base class; here initData on reuse refreshes the language label.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            initData();
        } else {
            onCreateView();
            //在此可以对表里面的View进行初始化
            ButterKnife.bind(this, view);

            initView();

            initBaseData();

            //初始化数据
            initData();

            setData();

            initBaseDataAfterInitData();

            setLister();
        }

        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        return view;
    }

    @Override
    protected void initData() {
        // The stored id becomes a readable name through Util.getLanguageName before it is shown.
        int languageId = SharedPreferencesManager.getLanguageId(context);
        String languageName = Util.getLanguageName(context, languageId);
        tvLanguage.setText(languageName);
    }

    /**
     * NoDoubleClickListener calls onNoDoubleClick instead of onClick, so each entry opens its
     * screen from a single tap.
     */
    @Override
    protected void setLister() {
        // 语言切换
        tvSwitchLanguage.setOnClickListener(new NoDoubleClickListener(){
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(context,LanguageActivity.class));
            }
        });

        // 设置
        tvSetting.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(context, SetUpActivity.class));
            }
        });

    }
}
