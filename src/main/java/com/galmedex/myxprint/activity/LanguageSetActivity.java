/*
 * Lets the user pick an initial language from a scrolling picker. On confirm, it stores the
 * choice, records that a language has been set, opens HomePageActivity and closes itself. The
 * picker's scroll callback keeps index current, and the confirm click turns it into a language id.
 */
package com.galmedex.myxprint.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.galmedex.label.manaegr.SharedPreferencesManager;
import com.galmedex.myxprint.R;
import com.galmedex.myxprint.listener.NoDoubleClickListener;
import com.galmedex.myxprint.utils.ResUtils;
import com.galmedex.myxprint.utils.SharedPreferencesUtil;
import com.galmedex.myxprint.utils.Util;
import com.galmedex.myxprint.view.scrollpicker.adapter.ScrollPickerAdapter;
import com.galmedex.myxprint.view.scrollpicker.view.ScrollPickerView;

import java.util.ArrayList;
import java.util.List;

public class LanguageSetActivity extends BaseActivity {

    @BindView(R.id.mScrollPickerView)
    ScrollPickerView mScrollPickerView;
    @BindView(R.id.imgSure)
    ImageView imgSure;

    /**
     * Assigned in initView and read by the confirm handler, so initView must run before any
     * confirm click.
     */
    Context context;

    /**
     * Tag of the last row reported by the picker. It starts at 1, so confirming without scrolling
     * gives language id 0.
     */
    int index = 1;
    @Override
    public void initView() {
        context = this;
        mScrollPickerView.setLayoutManager(new LinearLayoutManager(this));
        // The confirm handler subtracts 1 from the chosen row's tag to get an id, so this order
        // must match LanguageActivity's ids, from 0 for simplified Chinese to 5 for French.
        List<String> data = new ArrayList<>(); //数据源
        data.add(ResUtils.getString(context,R.string.language_chinese_simplified));
        data.add(ResUtils.getString(context,R.string.language_english));
        data.add(ResUtils.getString(context,R.string.language_traditional));
        data.add(ResUtils.getString(context,R.string.language_japanese));
        data.add(ResUtils.getString(context,R.string.language_korean));
        data.add(ResUtils.getString(context,R.string.language_french));

        //适配器
        ScrollPickerAdapter adapter = new ScrollPickerAdapter.ScrollPickerAdapterBuilder<String>(this)
                .setDataList(data)//数据源
                .selectedItemOffset(1)
                .visibleItemNumber(4)//当前展示的item个数
                .setDivideLineColor("#E5E5E5")
                 .setItemViewProvider(null)
                .setOnScrolledListener(new ScrollPickerAdapter.OnScrollListener() {//被选中的监听
                    @Override
                    public void onScrolled(View view) {
                        //view就是当前的item view
                       Object object = view.getTag();
                        // The tag is parsed as an integer, and a tag that is not numeric makes
                        // parseInt throw NumberFormatException.
                        index = Integer.parseInt(String.valueOf(object));
                    }
                })
                .build();
        mScrollPickerView.setAdapter(adapter); //设置适配器
    }

    @Override
    public void setListener() {
        imgSure.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
               // Example: a tag of 2 gives id 1, the id LanguageActivity uses for English.
               int languageId = index-1;
                Util.changLanguage(languageId);
                SharedPreferencesManager.saveLanguageId(context,languageId);
                // The id and this flag are saved before the screen finishes, so the choice
                // persists afterwards.
                SharedPreferencesUtil.setContentByKeyBoolean("language_is_set",true,context);
               Intent intent = new Intent(context,HomePageActivity.class);
               startActivity(intent);
               finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_language_set;
    }

}
