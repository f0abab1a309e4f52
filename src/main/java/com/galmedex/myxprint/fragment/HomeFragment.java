/*
 * Home tab with a banner of server-supplied images and a grid of tiles, each of which opens a
 * feature screen. initView fetches the banner list asynchronously and loads each image with Glide;
 * setLister opens the link of a tapped banner item in the browser. onClick maps each tile id to an
 * activity. The text-recognition tile starts a camera with request code 106 that writes to
 * FileUtil's save file; onActivityResult then sends that same file to the OCR manager, joins the
 * recognized lines and opens NoteActivity with the text.
 */
package com.galmedex.myxprint.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.galmedex.label.manaegr.BaiDuORCManager;
import com.galmedex.label.utils.AlertDialogUtils;
import com.galmedex.label.utils.FileUtil;
import com.galmedex.myxprint.MYXApplication;
import com.galmedex.myxprint.R;
import com.galmedex.myxprint.activity.BannerActivity;
import com.galmedex.myxprint.activity.LabelActivity;
import com.galmedex.myxprint.activity.NoteActivity;
import com.galmedex.myxprint.activity.PictureActivity;
import com.galmedex.myxprint.activity.PingDaTuActivity;
import com.galmedex.myxprint.activity.SmallTextActivity;
import com.galmedex.myxprint.activity.TodoNoteActivity;
import com.galmedex.myxprint.activity.WebPrintActivity;
import com.galmedex.myxprint.activity.WordActivity;
import com.galmedex.myxprint.http.BannerInterface;
import com.galmedex.myxprint.model.BannerModel;
import com.galmedex.myxprint.utils.ResUtils;
import com.galmedex.myxprint.utils.Util;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseFragment {

    private final static String TAG = HomeFragment.class.getSimpleName();

    /**
     * Filled by HomeFragment_ViewBinding during ButterKnife.bind and null before that, so
     * setLister must run after binding.
     */
    @BindView(R.id.banner)
    BGABanner mContentBanner;

    @Override
    protected void onCreateView() {
        view = LayoutInflater.from(context).inflate(R.layout.home_page_fragment, null);
    }

    /**
     * Follows the same order as the base class; initData is not overridden here, so on reuse
     * nothing reloads and the banner request in initView runs only on the first creation.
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
    public void initView() {
        // Uses the shared Retrofit instance; enqueue runs the request in the background and
        // reports to the callback below.
        BannerInterface bannerInterface = MYXApplication.getInstance().getRetrofit().create(BannerInterface.class);
        bannerInterface.getBannerData().enqueue(new Callback<List<BannerModel>>() {
            @Override
            public void onResponse(Call<List<BannerModel>> call, Response<List<BannerModel>> response) {
                try {
                    // The body is null for an error status; the banner then gets null data with
                    // autoplay off rather than failing.
                    List<BannerModel> bannerModels = response.body();
                    // Autoplay starts only with two or more items; for example, one item gives
                    // false, so the single image stays still.
                    mContentBanner.setAutoPlayAble(bannerModels != null && bannerModels.size() > 1);
                    mContentBanner.setData(bannerModels, null);
                    // The adapter fills each page as it is shown, loading the model's image URL
                    // into the page's ImageView.
                    mContentBanner.setAdapter(new BGABanner.Adapter<ImageView, BannerModel>() {
                        @Override
                        public void fillBannerItem(BGABanner banner, ImageView itemView, BannerModel model, int position) {
                            // A null model leaves the page's ImageView without a loaded image
                            // instead of throwing.
                            if (model != null) {
                                Glide.with(itemView.getContext())
                                        .load(model.getImageUrl())
                                        .into(itemView);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any exception while filling the banner is logged and reported with the same
                    // toast as a network failure.
                    Log.e(TAG, Log.getStackTraceString(e));
                    ToastUtils.show(ResUtils.getString(context, R.string.failed_to_load_network_data));
                }
            }

            @Override
            public void onFailure(Call<List<BannerModel>> call, Throwable t) {
                // Transport or conversion failures show the same message as a failed parse.
                ToastUtils.show(ResUtils.getString(context, R.string.failed_to_load_network_data));
            }
        });

    }


    @Override
    protected void setData() {
        super.setData();

    }

    @Override
    protected void setLister() {
        // A tapped item opens its http URL in the browser; a null model or an empty or null URL
        // does nothing.
        mContentBanner.setDelegate(new BGABanner.Delegate<ImageView, BannerModel>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, BannerModel model, int position) {
                if (model != null) {
                    String httpUrl = model.getHttpUrl();
                    if (!StringUtils.isEmpty(httpUrl)){
                        Util.openBrowser(httpUrl);
                    }
                }
            }
        });
    }

    /**
     * Each id listed here is wired by HomeFragment_ViewBinding to call this method through a
     * debouncing listener.
     */
    @OnClick({R.id.v_label_box, R.id.v_print_datu, R.id.v_edit_note, R.id.v_small_text_print, R.id.v_tool_box_banner,
         R.id.v_doc_print, R.id.v_photo_print, R.id.v_template_mart, R.id.v_take_picture_print, R.id.v_text_recognition, R.id.v_web_print})
    public void onClick(View view) {
        switch (view.getId()) {
            // 标签盒
            case R.id.v_label_box:
                startActivity(new Intent(context, LabelActivity.class));
                break;
            // 印大图
            case R.id.v_print_datu:
                startActivity(new Intent(context, PingDaTuActivity.class));
                break;
            // 编辑便签
            case R.id.v_edit_note:
                startActivity(new Intent(context, NoteActivity.class));
                break;
            // 小字打印
            case R.id.v_small_text_print:
                startActivity(new Intent(context, SmallTextActivity.class));
                break;
            // 便签模板
            case R.id.v_template_mart:
                startActivity(new Intent(context, TodoNoteActivity.class));
                break;
            // 图片打印
            case R.id.v_photo_print:
                startActivity(new Intent(context, PictureActivity.class));
                break;
            // 照相印刷
            case R.id.v_take_picture_print:
                // Opens the same screen as photo print, but with isCameraMode set to true.
                startActivity(new Intent(context, PictureActivity.class).putExtra("isCameraMode", true));
                break;
            // 照片文字识别和文件识别
            case R.id.v_text_recognition:
                // Without an OCR token it shows a toast and stops, so the camera never opens.
                if (!BaiDuORCManager.getInstall(context).isHasGotToken()) {
                    com.galmedex.label.utils.Util.ToastText(context, context.getString(R.string.no_token));
                    return;
                }
                // outputFilePath is where the camera writes the image; onActivityResult reads the
                // same FileUtil.getSaveFile path, so both places must use it.
                Intent intent = new Intent(context, CameraActivity.class);
                intent.putExtra("outputFilePath",
                        FileUtil.getSaveFile(getContext()).getAbsolutePath());
                intent.putExtra("contentType",
                        "general");
                // The request code 106 must match the check in onActivityResult.
                startActivityForResult(intent, 106);
                break;
            // 文档打印
            case R.id.v_doc_print:
                startActivity(new Intent(context, WordActivity.class));
                break;
            // 网页打印
            case R.id.v_web_print:
                startActivity(new Intent(context, WebPrintActivity.class));
                break;
            // banner
            case R.id.v_tool_box_banner:
                startActivity(new Intent(context, BannerActivity.class));
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base method returns early only from itself when not attached, so the handling below
        // still runs.
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 106 starts recognition; a cancel or any other code
        // is ignored here.
        if (requestCode == 106 && resultCode == Activity.RESULT_OK) {

            // The loading dialog stays up until the OCR callback arrives.
            final Dialog dialog = AlertDialogUtils.showLoadingDialog(getActivity(), context.getString(R.string.parsed_picture));
            BaiDuORCManager
                    .getInstall(context)
                    .recGeneralBasic(
                            FileUtil.getSaveFile(getContext()).getAbsolutePath(),
                            new BaiDuORCManager.ServiceListener() {
                                @Override
                                public void onResult(String result) {
                                    // Dismissed before parsing, so a parse failure still closes
                                    // the dialog.
                                    dialog.dismiss();
                                    try {
                                        // Expects a words_result array whose objects each carry
                                        // words; a missing key throws and ends in the catch below.
                                        JSONObject jsonObject = new JSONObject(result);
                                        JSONArray jsonArray = jsonObject.getJSONArray("words_result");
                                        StringBuilder builder = new StringBuilder();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject job = jsonArray.getJSONObject(i);
                                            builder.append(job.getString("words"));
                                            // Newlines go only between entries; for example,
                                            // entries "A" and "B" give "A\nB" with no trailing
                                            // newline.
                                            if (i != jsonArray.length() - 1) {
                                                builder.append("\n");
                                            }
                                        }
                                        // The joined text reaches NoteActivity as the bodyText
                                        // extra.
                                        Intent intentNote = new Intent(context, NoteActivity.class);
                                        intentNote.putExtra("bodyText", builder.toString());
                                        startActivity(intentNote);
                                    } catch (Exception e) {
                                        Log.e(TAG, Log.getStackTraceString(e));
                                        ToastUtils.show(ResUtils.getString(context, R.string.failed_to_load_network_data));
                                    }
                                }
                            });
        }
    }
}
