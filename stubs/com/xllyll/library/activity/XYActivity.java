package com.xllyll.library.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Stand-in for the xllyll base activity: onCreate runs layoutBeforeOperation, sets the layout from
 * getLayoutResId, binds the ButterKnife views, then runs initView and initListener.
 */
public abstract class XYActivity extends Activity {

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutBeforeOperation();
        setContentView(getLayoutResId());
        unbinder = ButterKnife.bind(this);
        initView();
        initListener();
    }

    /** Runs before the layout is set. */
    protected void layoutBeforeOperation() {
    }

    public abstract int getLayoutResId();

    protected abstract void initView();

    protected void initListener() {
    }

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
