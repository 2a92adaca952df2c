package com.cyneren.wfx.module;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvador.comm.ComponentFragment;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.ToastUtil;
import com.jalvador.http.IDataResponse;
import com.lidroid.xutils.ViewUtils;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base for the app's fragments; onCreateView inflates getChildFragmentLayout, injects the views
 * and hands the root to initView.
 */
public abstract class BaseFragment extends ComponentFragment implements IDataResponse {
    /**
     * Null when the host is not a BaseActivity; mActivity is always set.
     */
    protected BaseActivity activity;
    protected Activity mActivity;
    /**
     * 当前页面布局
     */
    protected View rootView;
    /**
     * Read from the "isNestedScroll" argument; subclasses apply it in setViewNestedScroll.
     */
    protected boolean isNestedScroll;
    protected OnRefreshCompleteListener onRefreshCompleteListener;
    protected ShareDialog shareDialog;

    public interface OnRefreshCompleteListener {
        void onRefreshComplete();
    }

    @Override
    public void onAttach(Context context) {
        // Set first, so a subclass's onAttach(Activity), reached through super, finds them.
        mActivity = (Activity) context;
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, isNestedScroll stays false.
        if (getArguments() != null) {
            isNestedScroll = getArguments().getBoolean("isNestedScroll");
        }
        // Registered as the screens are, so a fragment's @Subscribe methods get their events; one
        // without any is left out, since EventBus refuses it. Unregistered in onDestroy.
        if (hasSubscribers() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Checks only public methods, inherited ones included.
     */
    private boolean hasSubscribers() {
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself.
        rootView = inflater.inflate(getChildFragmentLayout(), container, false);
        ViewUtils.inject(this, rootView);
        initView(rootView);
        return rootView;
    }

    /**
     * 返回当前页面的布局文件
     */
    protected abstract int getChildFragmentLayout();

    /**
     * 初始化View, 在布局加载和注入之后调用
     */
    public void initView(View view) {
    }

    /**
     * Does nothing here. Subclasses apply isNestedScroll, which is known from onCreate on.
     */
    protected void setViewNestedScroll() {
    }

    public void setOnRefreshCompleteListener(OnRefreshCompleteListener onRefreshCompleteListener) {
        this.onRefreshCompleteListener = onRefreshCompleteListener;
    }

    /**
     * Called by the host's tabs when another tab is chosen.
     */
    public void changeToOtherTab() {
    }

    /**
     * Called by the host when the soft keyboard closes.
     */
    public void onHideKeyBoard() {
    }

    public void showLoadingDialog() {
        // Shows an empty message over this fragment's activity.
        LoadingDialogController.getInstance().showProgressDialog("", getActivity());
    }

    public void disMissLoadingDiaLog() {
        LoadingDialogController.getInstance().dismissProgressDialog();
    }

    public void showToast(String txt) {
        ToastUtil.showMessage(getActivity(), txt);
    }

    public void showCenterToast(String content) {
        // Skipped silently when the host is not a BaseActivity.
        if (activity != null) {
            activity.showCenterToast(content);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked because a fragment without subscribers was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The share dialog is released together with the fragment.
        if (shareDialog != null) {
            shareDialog.onDestroy();
        }
    }

    /**
     * The user's passport (4010) goes on to the screen, which keeps it and asks for a missing nickname.
     */
    @Override
    public void onResponseSuccess(int code, String content) {
        // Every other code is ignored here; subclasses override this for their own requests.
        if (code == 4010 && activity != null) {
            activity.onResponseSuccess(code, content);
        }
    }

    /**
     * Failures are ignored by default; subclasses override this to report them.
     */
    @Override
    public void onResponseFail(String errorStr, int code, String content) {
    }
}
