/*
 * Setup happens in onCreateView and teardown in onDestroyView, the view lifecycle, so a fragment
 * whose view is rebuilt gets a new presenter each time. The loading dialog is built on first use
 * and kept.
 */
package com.hqf.app.common.mvp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment template, like MVPBaseActivity: the view from getLayoutResId, view binding, the
 * attached presenter, then initView and initListener.
 */
public abstract class MVPBaseFragment<V, P extends BasePresenter<V>> extends Fragment {
    protected P mPresenter;
    protected Context context;
    private Unbinder unbinder;
    private LoadingDialog loadingDialog;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity, which is null when the fragment is not attached.
        context = getActivity();
        View view = inflater.inflate(getLayoutResId(), container, false);
        // Binds to the inflated view rather than an activity, because the fragment's own view is
        // not set yet.
        unbinder = ButterKnife.bind(this, view);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        initView(savedInstanceState);
        initListener();
        return view;
    }

    public abstract int getLayoutResId();

    protected abstract P createPresenter();

    public abstract void initView(Bundle savedInstanceState);

    protected void initListener() {
    }

    /**
     * Throws IllegalStateException instead of returning null when there is no host, for callers
     * that cannot go on without one.
     */
    public Activity requireActivity() {
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity;
    }

    public void showLoadingDialog() {
        // Without a host activity there is no window to show in, so the call does nothing.
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Teardown runs in reverse of onCreateView. Afterwards mPresenter is detached but stays
        // non-null until the next onCreateView replaces it.
        dismissLoadingDialog();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }
}
