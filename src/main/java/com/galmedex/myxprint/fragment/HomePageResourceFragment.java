/*
 * Resource tab: a horizontal pager of resource categories loaded from the server, with a title
 * strip above it. initData requests the list each time the view is created or reused. On success
 * it installs a new ResourceViewPager2Adapter, refills mDataList with localized menu names, and
 * builds the MagicIndicator navigator over those titles. Tapping a title moves the pager, and a
 * registered page callback forwards pager movement back to the indicator. mDataList must be filled
 * before initMagicIndicator runs, because the navigator's count and titles read it.
 */
package com.galmedex.myxprint.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmedex.label.manaegr.SharedPreferencesManager;
import com.galmedex.myxprint.MYXApplication;
import com.galmedex.myxprint.R;
import com.galmedex.myxprint.adapter.ResourceViewPager2Adapter;
import com.galmedex.myxprint.http.ResourceInterface;
import com.galmedex.myxprint.model.ResourceModel;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.TriangularPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomePageResourceFragment extends BaseFragment {

    private final static String TAG = HomePageResourceFragment.class.getSimpleName();
    @BindView(R.id.vp_content)
    ViewPager2 vpContent;
    @BindView(R.id.indicator)
    MagicIndicator magicIndicator;
    /**
     * One title per model, in the same order as the adapter's pages; it is cleared and refilled on
     * each load.
     */
    List<String> mDataList = new ArrayList<>();
    /**
     * The current pager callback, kept so that a reload can unregister it before adding a new one.
     */
    ViewPager2.OnPageChangeCallback pageChangeCallback;

    @Override
    public void initView() {
        vpContent.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
    }

    @Override
    protected void onCreateView() {
        view = LayoutInflater.from(context).inflate(R.layout.home_page_resource, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            // On reuse the request runs again, rebuilding the adapter, the titles and the
            // indicator.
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
    public void initData() {
        ResourceInterface resourceInterface = MYXApplication.getInstance().getRetrofit().create(ResourceInterface.class);
        resourceInterface.getResourceData().enqueue(new Callback<List<ResourceModel>>() {
            @Override
            public void onResponse(Call<List<ResourceModel>> call, Response<List<ResourceModel>> response) {
                // The body is null for an error status; only the code is logged, and the pager
                // keeps whatever it showed before.
                List<ResourceModel> models = response.body();
                // An error status comes with no body and counts as a failed load.
                if (models == null) {
                    Log.e(TAG, "onResponse: " + response.code());
                    return;
                }
                // A new adapter replaces the old one on every successful load.
                ResourceViewPager2Adapter resourceViewPagerAdapter = new ResourceViewPager2Adapter(context, models);
                vpContent.setAdapter(resourceViewPagerAdapter);
                // The titles must be ready before the indicator is built, since getCount and
                // getTitleView read mDataList.
                createMenuName(models);
                initMagicIndicator();
            }

            @Override
            public void onFailure(Call<List<ResourceModel>> call, Throwable t) {
                // Failures are only logged; the user sees no message.
                Log.e(TAG, Log.getStackTraceString(t));
            }
        });

    }

    public void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setScrollPivotX(0.15f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                // Converts 25 dp to pixels for the left and right padding of each title.
                int padding_left_right = UIUtil.dip2px(context, 25);
                simplePagerTitleView.setPadding(padding_left_right, 0, padding_left_right, 0);
                // The title at index belongs to the pager page at the same index, which is why a
                // tap can pass the index to setCurrentItem.
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#1b1b1b"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#fb7ca5"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vpContent.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                TriangularPagerIndicator indicator = new TriangularPagerIndicator(context);
                indicator.setLineHeight(0);
                // The indicator color is the same value as the selected title color, written with
                // different letter case.
                indicator.setLineColor(Color.parseColor("#FB7CA5"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards pager scrolling and selection to the indicator so the highlight follows swipes.
        // Title taps go the other way through setCurrentItem. A reload replaces the earlier callback.
        if (pageChangeCallback != null) {
            vpContent.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        };
        vpContent.registerOnPageChangeCallback(pageChangeCallback);
    }

    /**
     * Language id 0 or 2 uses getMenuName, and any other id uses getMenuEnName; for example, id 0
     * takes each model's menuName.
     */
    public void createMenuName(List<ResourceModel> models) {
        // Cleared first so that a reload replaces the titles instead of appending to them.
        mDataList.clear();
        int languageId = SharedPreferencesManager.getLanguageId(context);
        if (languageId == 0 || languageId == 2) {
            for(ResourceModel resourceModel : models){
                String menuName = resourceModel.getMenuName();
                mDataList.add(menuName);

            }
        } else {
            for(ResourceModel resourceModel : models){
                String menuName = resourceModel.getMenuEnName();
                mDataList.add(menuName);

            }
        }
    }
}
