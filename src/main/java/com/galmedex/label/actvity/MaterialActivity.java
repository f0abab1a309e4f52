/*
 * Shows a four-tab image browser: a ViewPager holds four MaterialFragment pages, and each page is
 * backed by a list of image URLs filled from one network response. initData creates the lists and
 * fragments, so it must run before setData, which uses them. setData highlights the first tab,
 * sends the request under a loading dialog and hands the lists to the fragments. setLister
 * connects tab clicks and page changes. When the response arrives, analyzeJsonArray sorts it into
 * the four lists and each fragment's adapter is notified, while preTabView and currentTabView keep
 * the tab backgrounds in step with the selected page.
 */
package com.galmedex.label.actvity;

import android.app.Dialog;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.galmedex.label.R;
import com.galmedex.label.adapter.MaterialAdapter;
import com.galmedex.label.fragment.MaterialFragment;
import com.galmedex.label.manaegr.NetWorkManager;
import com.galmedex.label.utils.AlertDialogUtils;
import com.galmedex.myxprint.activity.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialActivity extends BaseFragmentActivity {

    @BindView(R.id.vp_f_emotion_viewpager)
    ViewPager vp_f_emotion_viewpager;

    @BindView(R.id.tv_f_emotion_catalog_electricNet)
    TextView tv_f_emotion_catalog_electricNet;

    @BindView(R.id.tv_f_emotion_catalog_animatedFilm)
    TextView tv_f_emotion_catalog_animatedFilm;

    @BindView(R.id.tv_f_emotion_catalog_cartoon)
    TextView tv_f_emotion_catalog_cartoon;

    @BindView(R.id.tv_f_emotion_catalog_retail)
    TextView tv_f_emotion_catalog_retail;

    @BindView(R.id.rl_f_emotion_back)
    RelativeLayout rl_f_emotion_back;

    /**
     * The tab whose background currently carries the highlight colour; onPageSelected resets it
     * when a different tab is chosen.
     */
    TextView preTabView;

    /**
     * The tab highlighted by the latest onPageSelected call, compared with preTabView to decide
     * whether the old highlight must be cleared.
     */
    TextView currentTabView;

    /**
     * Page fragments in ViewPager order. setData gives the first electricNetData, the second
     * animatedFilmData, the third cartoonData and the fourth retailData.
     */
    MaterialFragment firstEmotionFragment;
    MaterialFragment secondEmotionFragment;
    MaterialFragment thirdEmotionFragment;
    MaterialFragment fourthEmotionFragment;



    /**
     * Pages handed to MaterialAdapter; the add order in setData fixes which page index each tab
     * click selects.
     */
    private List<Fragment> fragmentList;


    /**
     * Image URL lists, one per tab, filled by analyzeJsonArray and assigned by reference to the
     * fragments' bitmapList fields. They are never cleared, so parsing a second response appends
     * to them.
     */
    public ArrayList<String> electricNetData;

    public ArrayList<String> cartoonData;

    public ArrayList<String> animatedFilmData;

    public ArrayList<String> retailData;

    /**
     * One-slot holder for the loading dialog, set in setData and dismissed by the request's
     * complete() and by onBackPressed.
     */
    final Dialog[] dialogs = {null};

    private float percentage = 0.0F;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_emotion_home;
    }

    @Override
    public void initView() {
        super.initView();

    }

    @Override
    public void initData() {
        super.initData();
        // All four lists must exist before setData, which hands them to the fragments and the
        // request callback.
        fragmentList =new ArrayList<>();

        electricNetData=new ArrayList<>();

        cartoonData=new ArrayList<>();

        animatedFilmData=new ArrayList<>();

        retailData=new ArrayList<>();

        firstEmotionFragment=new MaterialFragment();
        thirdEmotionFragment=new MaterialFragment();
        secondEmotionFragment=new MaterialFragment();
        fourthEmotionFragment=new MaterialFragment();

        // With four pages the farthest page is three away, so a limit of 4 keeps every page
        // fragment alive while swiping.
        vp_f_emotion_viewpager.setOffscreenPageLimit(4);

    }



    @Override
    public void setData() {

        // preTabView must point at the tab that is already highlighted, so the first page change
        // knows which background to reset.
        preTabView=tv_f_emotion_catalog_electricNet;
        preTabView.setBackgroundColor(Color.parseColor("#fd9570"));


        // Request body with uid and name fields; a failed put is only logged and the request is
        // still sent.
        JSONObject jsons=new JSONObject();
        try {
            jsons.put("uid","9");
            jsons.put("name","ALL");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Opened before the request so that complete() has a dialog to dismiss.
        dialogs[0] = AlertDialogUtils.showLoadingDialog(MaterialActivity.this, "加载中");

        NetWorkManager.getInstance(context).requestData("https://www.cloud.example/files/other/logo.json", jsons, new NetWorkManager.RequestInterface() {
            @Override
            public void callBack(String json) {
                try {
                    JSONObject jsonObject=new JSONObject(json);
                    Log.e("jsonObject:",jsonObject.toString());
                    // A false isSuccess leaves the lists empty; a missing isSuccess or data key
                    // throws and is only logged by the catch below.
                    if (jsonObject.getBoolean("isSuccess")){
                        JSONArray jsonArray=jsonObject.getJSONArray("data");

                        analyzeJsonArray(jsonArray);

                        // All four pages are told their data changed, even if the response only
                        // filled some of the lists.
                        firstEmotionFragment.getEmotionRecyclerAdapter().notifyDataSetChanged();
                        secondEmotionFragment.getEmotionRecyclerAdapter().notifyDataSetChanged();
                        thirdEmotionFragment.getEmotionRecyclerAdapter().notifyDataSetChanged();
                        fourthEmotionFragment.getEmotionRecyclerAdapter().notifyDataSetChanged();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure() {
            }

            @Override
            public void complete() {
                // Closes the dialog opened before the request.
                dialogs[0].dismiss();

            }
        });


        // These are plain reference assignments, so the fragments hold the same list objects that
        // analyzeJsonArray fills.
        firstEmotionFragment.bitmapList=electricNetData;
        secondEmotionFragment.bitmapList=animatedFilmData;
        thirdEmotionFragment.bitmapList=cartoonData;
        fourthEmotionFragment.bitmapList=retailData;


        fragmentList.add(firstEmotionFragment);
        fragmentList.add(secondEmotionFragment);
        fragmentList.add(thirdEmotionFragment);
        fragmentList.add(fourthEmotionFragment);

        // Page indexes follow fragmentList order: 0 is the first fragment, 1 the second, 2 the
        // third, 3 the fourth.
        vp_f_emotion_viewpager.setAdapter(new MaterialAdapter(getSupportFragmentManager(),fragmentList));

        vp_f_emotion_viewpager.setCurrentItem(0);

    }


    @Override
    public void setLister() {
        rl_f_emotion_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each tab only selects its page index; the highlight change then comes from
        // onPageSelected.
        tv_f_emotion_catalog_electricNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp_f_emotion_viewpager.setCurrentItem(0);
            }
        });

        tv_f_emotion_catalog_animatedFilm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp_f_emotion_viewpager.setCurrentItem(1);
            }
        });

        tv_f_emotion_catalog_cartoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp_f_emotion_viewpager.setCurrentItem(2);
            }
        });

        tv_f_emotion_catalog_retail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp_f_emotion_viewpager.setCurrentItem(3);
            }
        });

       vp_f_emotion_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
           @Override
           public void onPageSelected(int position) {

               // Any position other than 0, 1 or 2 falls to the retail tab, which with four pages
               // is only 3. Example: moving from page 0 to page 2 highlights the cartoon tab, then
               // the block below resets the first tab and makes the cartoon tab preTabView.
               if (position==0){
                   tv_f_emotion_catalog_electricNet.setBackgroundColor(Color.parseColor("#fd9570"));
                   currentTabView=tv_f_emotion_catalog_electricNet;
               }else if (position==1){
                   tv_f_emotion_catalog_animatedFilm.setBackgroundColor(Color.parseColor("#fd9570"));
                   currentTabView=tv_f_emotion_catalog_animatedFilm;
               }else if (position==2){
                   tv_f_emotion_catalog_cartoon.setBackgroundColor(Color.parseColor("#fd9570"));
                   currentTabView=tv_f_emotion_catalog_cartoon;
               }
               else {
                   tv_f_emotion_catalog_retail.setBackgroundColor(Color.parseColor("#fd9570"));
                   currentTabView=tv_f_emotion_catalog_retail;
               }

               // reset the previously highlighted tab
               if (preTabView!=currentTabView){
                   // Runs only when the selection actually changed. preTabView then tracks the
                   // new tab so the next change resets it.
                   preTabView.setBackgroundColor(Color.parseColor("#eeeded"));
                   preTabView=currentTabView;
               }

           }

           @Override
           public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

           }

           @Override
           public void onPageScrollStateChanged(int state) {

           }
       });

    }



    private void changeNavigationView(float positionoffset) {
    }


    private void moveNavigationView(float positionoffsetPixels) {
    }


    /**
     * Walks the data array and adds each entry's content imageUrl values to a list chosen by its
     * menuName: 动漫 to electricNetData, 表情 to animatedFilmData, 黑白 to cartoonData and 模板 to
     * retailData; entries with any other menu name are skipped.
     */
    public void analyzeJsonArray(JSONArray jsonArray){
        // One try covers the whole loop, so a missing menuName, content or imageUrl stops parsing
        // at that entry; URLs added before it stay in the lists.
        try {
            for (int i=0; i<jsonArray.length(); i++){

                    JSONObject jsonObject1=jsonArray.getJSONObject(i);

                    String menuName=jsonObject1.getString("menuName");

                    // Entries with the same menuName append to the same list rather than replacing
                    // what is there.
                    switch (menuName){

                        case "动漫":

                            JSONArray jsonArrays=jsonObject1.getJSONArray("content");

                            for (int j=0; j<jsonArrays.length(); j++){

                                JSONObject jsonObjects=jsonArrays.getJSONObject(j);

                                String imageUrl=jsonObjects.getString("imageUrl");

                                electricNetData.add(imageUrl);

                            }

                            break;

                        case "表情":

                            JSONArray jsonArrayss=jsonObject1.getJSONArray("content");

                            for (int j=0; j<jsonArrayss.length(); j++){

                                JSONObject jsonObjects=jsonArrayss.getJSONObject(j);

                                String imageUrl=jsonObjects.getString("imageUrl");

                                animatedFilmData.add(imageUrl);

                            }

                            break;

                        case "黑白":

                            JSONArray jsonArrayssl=jsonObject1.getJSONArray("content");

                            for (int j=0; j<jsonArrayssl.length(); j++){

                                JSONObject jsonObjects=jsonArrayssl.getJSONObject(j);

                                String imageUrl=jsonObjects.getString("imageUrl");

                                cartoonData.add(imageUrl);

                            }

                            break;

                        case "模板":

                            JSONArray jsonArrayslf=jsonObject1.getJSONArray("content");

                            for (int j=0; j<jsonArrayslf.length(); j++){

                                JSONObject jsonObjects=jsonArrayslf.getJSONObject(j);

                                String imageUrl=jsonObjects.getString("imageUrl");

                                retailData.add(imageUrl);

                            }

                            break;

                        default:

                    }

            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * A back press only dismisses the loading dialog and leaves the activity open; leaving goes
     * through the back view's finish().
     */
    @Override
    public void onBackPressed() {
         dialogs[0].dismiss();
    }
}
