/*
 * Base fragment that inflates its root view once, keeps it in `view`, and reuses it each time the
 * fragment's view is created again. On the first pass, the subclass's no-argument onCreateView()
 * must assign `view`. ButterKnife then binds the annotated fields, and the hooks run in a fixed
 * order: initView, initBaseData, initData, setData, initBaseDataAfterInitData, setLister. On a
 * later pass, the cached view is detached from its old parent and only initData runs again.
 * onAttach sets isAttach, and onCreate captures the host activity into `context`.
 */
package com.galmedex.myxprint.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {

    /**
     * Set to true in onAttach and never reset here, so onActivityResult forwards results at any
     * time after the first attach.
     */
    protected boolean isAttach = false;

    /**
     * Null until the subclass's onCreateView() assigns it, and never cleared here, so it survives
     * onDestroyView and is reused.
     */
    protected View view;

    protected Unbinder unbinder = null;

    protected TextView tv_setting_back;

    /**
     * Null before onCreate; setUserVisibleHint relies on that to ignore hints that arrive earlier.
     */
    protected Context context;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        isAttach = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * True once the root view exists and the fragment is not being removed; because `view` is
     * never cleared, it stays true after onDestroyView.
     */
    public boolean isAttachedToActivity() {
        return !isRemoving() && view != null;
    }

    /**
     * Implementations must inflate and assign `view`; ButterKnife.bind runs straight after this
     * and needs a non-null view.
     */
    protected abstract void onCreateView();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            // On reuse only initData runs again, so data is refreshed while the bindings and
            // listeners from the first pass stay in place.
            initData();
        } else {
            // Binding has to come before initView and the later hooks, because they read the bound
            // fields.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the fragment was never attached, the result is not forwarded; an exception thrown
        // while forwarding it is caught and ignored.
        try {
            if (!isAttach){
                return;
            }
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {

        }
    }

    /**
     * 在此可以对表里面的View进行初始化
     */
    protected void initView() {

    }

    /**
     * 初始化基类数据，但不能依赖子类的东西
     */
    protected void initBaseData() {
    }

    /**
     * 基类初始化数据，但必须要依赖子类初始化后的东西
     */
    protected void initBaseDataAfterInitData() {

    }

    protected void setData() {
    }

    /**
     * 在此可以给控件添加监听事件
     */
    protected void setLister() {

    }

    /**
     * 数据请求
     */
    protected void initData() {

    }

    /**
     * show的时候调用
     */
    protected void showFragment() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (context == null) return;
        // Only becoming visible calls showFragment; a hint of false calls nothing.
        if (isVisibleToUser) {
            showFragment();
        }
    }
}
