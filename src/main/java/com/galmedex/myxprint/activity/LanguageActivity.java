/*
 * Shows six languages in a list, highlights the one stored in preferences, and applies a newly
 * picked language when the confirm icon is tapped. initData must run before setData and
 * setListener, because both use the list and adapter it creates. The adapter's current model holds
 * the selection. The confirm icon's selected flag records whether that selection differs from the
 * stored language, and a confirm click acts only when it does.
 */
package com.galmedex.myxprint.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.galmedex.label.manaegr.SharedPreferencesManager;
import com.galmedex.myxprint.R;
import com.galmedex.myxprint.adapter.LanguageRecyclerViewAdapter;
import com.galmedex.myxprint.listener.NoDoubleClickListener;
import com.galmedex.myxprint.model.LanguageModel;
import com.galmedex.myxprint.utils.ResUtils;
import com.galmedex.myxprint.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class LanguageActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.imgRight)
    ImageView imgRight;

    /**
     * The adapter is given this same list, so rows added later in setData show up after
     * notifyDataSetChanged without a new list.
     */
    List<LanguageModel> languageModelList;
    LanguageRecyclerViewAdapter languageRecyclerViewAdapter;

    /**
     * Stored language id read on entry. Each tap is compared with it to decide whether confirming
     * would change anything.
     */
    int currentLanguageId;
    @Override
    public void initView() {
        tvTitle.setText(ResUtils.getString(context,R.string.language));
    }

    @Override
    public void initData() {

        languageModelList = new ArrayList<>();
        languageRecyclerViewAdapter = new LanguageRecyclerViewAdapter(context,languageModelList);
        recyclerView.setAdapter(languageRecyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void setData() {
        // The second argument is the language id and equals the row's index in the list, which the
        // lookup by currentLanguageId below relies on.
        LanguageModel languageModel = new LanguageModel(ResUtils.getString(context,R.string.language_chinese_simplified),0);
        LanguageModel languageModel1 = new LanguageModel(ResUtils.getString(context,R.string.language_english),1);
        LanguageModel languageModel2 = new LanguageModel(ResUtils.getString(context,R.string.language_traditional),2);
        LanguageModel languageModel3 = new LanguageModel(ResUtils.getString(context,R.string.language_japanese),3);
        LanguageModel languageModel4 = new LanguageModel(ResUtils.getString(context,R.string.language_korean),4);
        LanguageModel languageModel5 = new LanguageModel(ResUtils.getString(context,R.string.language_french),5);

        languageModelList.add(languageModel);
        languageModelList.add(languageModel1);
        languageModelList.add(languageModel2);
        languageModelList.add(languageModel3);
        languageModelList.add(languageModel4);
        languageModelList.add(languageModel5);

       // The stored id is used directly as a list index, so it must be between 0 and 5. Any other
       // value makes get throw IndexOutOfBoundsException.
       currentLanguageId = SharedPreferencesManager.getLanguageId(context);
        LanguageModel model =  languageModelList.get(currentLanguageId);
        // setSelected drives the row highlight and changes on later taps. setSelectedLanguage is
        // set only here, on the stored language.
        model.setSelected(true);
        model.setSelectedLanguage(true);

        // Seeds the adapter's current selection, which the click handler reads to clear the
        // previous highlight.
        languageRecyclerViewAdapter.setCurrentLanguageModel(model);
        languageRecyclerViewAdapter.notifyDataSetChanged();

    }

    @Override
    public void setListener() {
        languageRecyclerViewAdapter.setOnItemClickListener(new LanguageRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(LanguageModel model) {
                int languageId = model.getLanguageId();
             LanguageModel currentLanguageModel =   languageRecyclerViewAdapter.getCurrentLanguageModel();
                // Clears the old highlight before marking the tapped row. Tapping the row that is
                // already highlighted sets it false and then true, so it stays selected.
                currentLanguageModel.setSelected(false);
                model.setSelected(true);

                // Example: with stored id 1 (English), tapping id 3 shows the active icon and sets
                // its flag. Tapping id 1 again restores the inactive icon and clears the flag.
                if(currentLanguageId == languageId){
                    imgRight.setImageResource(R.mipmap.nev_ic_sure_sel);
                    imgRight.setSelected(false);

                }else {
                    imgRight.setImageResource(R.mipmap.icon_sure);
                    imgRight.setSelected(true);
                }
                // Becomes the current model, so the next tap and the confirm click both see this
                // row.
                languageRecyclerViewAdapter.setCurrentLanguageModel(model);
                languageRecyclerViewAdapter.notifyDataSetChanged();
            }
        });

        imgRight.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The selected flag is true only if the last tap picked a language other than the
                // stored one. Otherwise the click does nothing.
                if(imgRight.isSelected()){
                    int languageId =   languageRecyclerViewAdapter.getCurrentLanguageModel().getLanguageId();
                    Util.selectLanguage(context,languageId);
                }
            }
        });

        close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_language;
    }
}
