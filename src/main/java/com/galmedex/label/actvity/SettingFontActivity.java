/*
 * Lists downloadable fonts and returns the chosen font's file name to whoever set the static
 * callBack. onCreate binds views and stops at once if the storage check fails. Otherwise it runs
 * initBaseData, which prepares the font folder, the list and the request, and then setLister,
 * which needs the adapter created there. The response handler rebuilds the shared fontShowModels
 * list and the name-to-status map that the adapter was given, then closes the loading dialog
 * opened by getDataByNet.
 */
package com.galmedex.label.actvity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmedex.label.R;
import com.galmedex.label.adapter.BaseRecyclerViewAdapter;
import com.galmedex.label.adapter.FontShowAdapter;
import com.galmedex.label.manaegr.NetWorkManager;
import com.galmedex.label.model.FontShowModel;
import com.galmedex.label.utils.AlertDialogUtils;
import com.galmedex.label.utils.Cons;
import com.galmedex.label.utils.MyDividerItemDecoration;
import com.galmedex.label.utils.PermissionUtil;
import com.galmedex.label.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingFontActivity extends BaseActivity {

    @BindView(R.id.rv_f_font_show)
    RecyclerView rv_f_font_show;
    @BindView(R.id.tv_setting_back)
    TextView tv_setting_back;


    private FontShowAdapter fontShowAdapter;
    private List<FontShowModel> fontShowModels;
    NetWorkManager netWorkManager;

    /**
     * Keyed by font file name with .ttf added; filled by the response handler and passed to
     * FontShowAdapter. Entries are added or overwritten, never removed.
     */
    private Map<String, Integer> map = new ArrayMap<>();

    public interface CallBack {
        public void call(String fontName);
    }

    /**
     * Static, so it outlives any single activity; when it is null, tapping a font does nothing and
     * the screen stays open.
     */
    public static CallBack callBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_setting_font);
        ButterKnife.bind(this);
        boolean flag = PermissionUtil.checkExternalStoragePermission(context);
        // Returning here skips initBaseData and setLister; without the return, setLister would
        // reach a null adapter.
        if (!flag) {
            finish();
            return;
        }

        initBaseData();
        setLister();
    }

    protected void setLister() {
        tv_setting_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fontShowAdapter.setOnClickItemLister(new BaseRecyclerViewAdapter.OnClickItemLister() {
            @Override
            public void onClick(View v, int pos) {
                if (callBack != null) {
                    // Passes the name including its .ttf suffix, because the response handler
                    // names the models that way.
                    callBack.call(fontShowModels.get(pos).getName());
                    SettingFontActivity.this.finish();
                }
            }
        });

        fontShowAdapter.setOnClickLongItemLister(new BaseRecyclerViewAdapter.OnClickLongItemLister() {
            @Override
            public boolean onLongClick(View v, int pos) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

    }

    protected void initBaseData() {
        // Creates the font folder up front so the response handler's existence checks have a
        // folder to look in.
        File f = new File(Cons.fontPath);
        if (!f.exists()) {
            f.mkdirs();
        }
        netWorkManager = NetWorkManager.getInstance(context);
        fontShowModels = new ArrayList<>();
        fontShowAdapter = new FontShowAdapter(context, fontShowModels, map);
        rv_f_font_show.setAdapter(fontShowAdapter);
        rv_f_font_show.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        MyDividerItemDecoration myDividerItemDecoration = new MyDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        rv_f_font_show.addItemDecoration(myDividerItemDecoration);
        ((SimpleItemAnimator) rv_f_font_show.getItemAnimator()).setSupportsChangeAnimations(false);
        getDataByNet();
    }


    private NetWorkManager.RequestInterface requestInterface = new NetWorkManager.RequestInterface() {

        @Override
        public void callBack(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                Util.ToastText(context, jsonObject.getString("msg"));
                JSONArray content = jsonObject.getJSONArray("content");
                // Built into a local list first, so a parse error leaves the shown list untouched;
                // the map, however, keeps any entries added before the error.
                List<FontShowModel> fontShowModels = new ArrayList<>();
                for (int i = 0; i < content.length(); i++) {
                    JSONObject font = content.getJSONObject(i);
                    String fonName = font.getString("fontName");
                    String fontFileUrl = font.getString("fontFileUrl");
                    // Example: a fontName of Song becomes Song.ttf, which is then looked for at
                    // Cons.fontPath followed by that name.
                    fonName = fonName + ".ttf";
                    boolean ex = new File(Cons.fontPath + fonName).exists();

                    // -1 marks an already downloaded font, 0 one still to download
                    if (ex) {
                        map.put(fonName, -1);
                    } else {
                        map.put(fonName, 0);
                    }

                    FontShowModel fontShowModel = new FontShowModel();
                    fontShowModel.setDown(ex);
                    fontShowModel.setName(fonName);
                    fontShowModel.setPath(fontFileUrl);
                    fontShowModels.add(fontShowModel);
                }
                // The field list is cleared and refilled in place rather than replaced, since it
                // is the object passed to FontShowAdapter's constructor.
                SettingFontActivity.this.fontShowModels.clear();
                SettingFontActivity.this.fontShowModels.addAll(fontShowModels);
                fontShowAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                Util.ToastText(context, context.getString(R.string.data_error));
                e.printStackTrace();
            }
            // Reached after both a successful parse and a JSON error; onFailure closes the dialog
            // on the other path, which leaves complete() empty.
            dialog.dismiss();


        }

        @Override
        public void onFailure() {
            dialog.dismiss();
        }

        @Override
        public void complete() {

        }
    };

    /**
     * Set by getDataByNet before the request starts, so the handlers above can dismiss it.
     */
    Dialog dialog;

    private void getDataByNet() {
        dialog = AlertDialogUtils.showLoadingDialog(SettingFontActivity.this, context.getString(R.string.load_now));
        // Fetches the full font list from the selTempFontAll endpoint under Cons.base_url.
        NetWorkManager.getInstance(context).requestData(Cons.base_url + "selTempFontAll", requestInterface);
    }
}
