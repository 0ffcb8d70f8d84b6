/*
 * Subclasses fill in the abstract hooks; onCreate runs them in a fixed order and onDestroy undoes
 * them. The loading dialog is created on first show and reused after that.
 */
package com.hqf.app.common.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Screen template: layoutBeforeOperation, the content view from getLayoutResId, view binding,
 * the presenter from createPresenter attached to this view, then initView and initListener. The
 * presenter is detached and the views unbound when the screen is destroyed.
 */
public abstract class MVPBaseActivity<V, P extends BasePresenter<V>> extends Activity {
    protected P mPresenter;
    protected Context context;
    private Unbinder unbinder;
    private LoadingDialog loadingDialog;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Runs before setContentView, where window settings that must come before the content
        // belong.
        layoutBeforeOperation();
        setContentView(getLayoutResId());
        // Binding needs the inflated layout, so it follows setContentView, and initView can then
        // use the bound fields.
        unbinder = ButterKnife.bind(this);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // The unchecked cast assumes the subclass implements V. If it does not, a
            // ClassCastException appears only when the presenter first calls the view.
            mPresenter.attachView((V) this);
        }
        initView();
        initListener();
    }

    protected void layoutBeforeOperation() {
    }

    public abstract int getLayoutResId();

    protected abstract P createPresenter();

    protected abstract void initView();

    protected void initListener() {
    }

    public void showLoadingDialog() {
        // Showing a dialog on a finishing or destroyed activity can fail, so the call returns
        // without doing anything.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before its window goes away, then the presenter is detached so
        // pending requests stop before the views are unbound.
        dismissLoadingDialog();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
