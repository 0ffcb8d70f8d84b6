package com.hqf.app.jmecore.j3d;

import android.app.Activity;
import android.os.Bundle;

import com.jme3.app.LegacyApplication;

import java.util.logging.Logger;

/**
 * TODO(issue 11): runs the jME3 application named by appClass headless.
 */
public abstract class JME3DBaseActivity extends Activity {
    protected static final Logger logger = Logger.getLogger(JME3DBaseActivity.class.getName());
    protected String appClass;
    protected LegacyApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutResId());
    }

    public abstract int setLayoutResId();

    public void gameViewFinishLoad() {
    }

    public void handleError(String errorMsg, Throwable t) {
    }
}
