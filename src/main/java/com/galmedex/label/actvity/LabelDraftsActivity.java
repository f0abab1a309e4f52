/*
 * Lists saved label drafts, newest first, and lets the user delete one or pick one to reopen.
 * onCreate binds views, builds the adapter over templateModels, attaches the listeners, and then
 * loads the drafts folder. Loading runs on a pool thread: it parses each file's JSON into a
 * TemplateModel, sorts by save time, and hands the rows to the adapter on the UI thread. Picking a
 * row sends its file path back with result code 3 and closes the screen; deleting removes the row
 * and its file.
 */
package com.galmedex.label.actvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmedex.label.MyApplication;
import com.galmedex.label.R;
import com.galmedex.label.adapter.LabelDraftsRecycAdapter;
import com.galmedex.label.model.TemplateModel;
import com.galmedex.label.utils.BitmapUtils;
import com.galmedex.label.utils.HandleUtils;
import com.galmedex.label.utils.PathUtil;
import com.galmedex.label.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

public class LabelDraftsActivity extends BaseActivity {
    @BindView(R.id.rv_a_label_drafts)
    RecyclerView rv_a_label_drafts;
    @BindView(R.id.rl_a_label_print_drafts_back)
    RelativeLayout rl_a_label_print_drafts_back;
    /**
     * This is the list the adapter displays, so any change to it needs an adapter notify call to
     * show.
     */
    ArrayList<TemplateModel> templateModels;
    LabelDraftsRecycAdapter labelDraftsRecycAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_drafts);
        ButterKnife.bind(this);
        // initBaseData must run before setLister, because the listeners are set on the adapter
        // that initBaseData creates.
        initBaseData();
        setLister();
        setData();
    }

    protected void setLister() {
        rl_a_label_print_drafts_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        labelDraftsRecycAdapter.setDelItemListener(new LabelDraftsRecycAdapter.DelItemListener() {
            @Override
            public void delClick(int pos) {
                String path = templateModels.get(pos).getPath();
                // The entry leaves the list before the file is deleted, and the list is redrawn
                // whether or not the deletion succeeds.
                templateModels.remove(templateModels.get(pos));
                File file = new File(path);
                if (file.exists()) {
                    // A failed delete shows no toast, though the row has already left the list.
                    if (file.delete()) {
                        ToastUtils.ToastText(getString(R.string.del_success), context);
                    }
                } else {
                    ToastUtils.ToastText(getString(R.string.file_exist), context);
                }
                labelDraftsRecycAdapter.notifyDataSetChanged();
            }
        });
        labelDraftsRecycAdapter.setClickItemLister(new LabelDraftsRecycAdapter.ClickItemLister() {
            @Override
            public void clickItem(int pos) {
                String path = templateModels.get(pos).getPath();
                Intent intent = new Intent(context, LabelActivity.class);
                intent.putExtra("path", path);
                // Routing here depends only on the result, not on the intent's class: the caller
                // that started this screen for a result receives the path under "path" and must
                // check for result code 3.
                setResult(3, intent);
                finish();
            }
        });
    }

    protected void initBaseData() {
        templateModels = new ArrayList<>();
        labelDraftsRecycAdapter = new LabelDraftsRecycAdapter(context, templateModels);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        rv_a_label_drafts.setLayoutManager(manager);
        rv_a_label_drafts.setAdapter(labelDraftsRecycAdapter);
    }


    public void setData() {
        getMode(PathUtil.labelDrafts);
    }


    public void getMode(String path) {
        // The list is cleared on the calling thread. The files are then read on a pool thread,
        // which keeps disk and JSON work off the main thread; the rows read there join the list
        // on the UI thread.
        templateModels.clear();
        MyApplication.getInstance(context).getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                //读取文件列表
                File file = new File(path);
                // When the folder is missing or empty nothing is posted, so the list that getMode
                // cleared stays empty.
                if (file.exists() && file.listFiles().length > 0) {
                    File[] files = file.listFiles();
                    final ArrayList<TemplateModel> models = new ArrayList<>();
                    for (int i = 0; i < files.length; i++) {
                        //读取文件里面的数据
                        try {
                            String json = FileUtils.readFileToString(files[i], "UTF8");
                            JSONObject jsonObject = new JSONObject(json);
                            TemplateModel model = new TemplateModel();
                            // The index is the file's position in the directory listing, not in
                            // the sorted list, and it skips any file that failed to parse: if file
                            // 1 fails, the models carry 0 and 2.
                            model.setIndex(i);
                            // backBitmap is optional, and a draft without it gets no preview
                            // bitmap.
                            if (jsonObject.has("backBitmap"))
                                model.setBitmap(BitmapUtils.base64ToBitmap(jsonObject.getString("backBitmap")));
                            // saveTime is required: getLong throws when it is absent, and the
                            // catch below then skips that file.
                            model.setTime(jsonObject.getLong("saveTime"));
                            model.setPath(files[i].getAbsolutePath());
                            models.add(model);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Collections.sort(models, new Comparator<TemplateModel>() {
                        @Override
                        public int compare(TemplateModel o1, TemplateModel o2) {
                            // A larger saveTime sorts first, so a draft saved at 2000 appears
                            // above one saved at 1000; equal times compare as equal.
                            return Long.compare(o2.getTime(), o1.getTime());
                        }
                    });
                    // The adapter's list is filled and the adapter notified through
                    // HandleUtils.handler rather than from this pool thread, because RecyclerView
                    // updates belong on the UI thread.
                    HandleUtils.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            //将数据列表发送给adapter
                            templateModels.addAll(models);
                            labelDraftsRecycAdapter.notifyDataSetChanged();
                        }
                    });
                }

            }
        });
    }
}
