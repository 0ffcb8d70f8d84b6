package com.jaltaren.haowan.ui.lock;

import android.app.Activity;

/**
 * TODO(issue 6): the success screen.
 */
public class SetSuccessfulActivity extends Activity {
}
