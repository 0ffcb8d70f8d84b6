package com.jaltaren.haowan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * TODO: screen.
 */
public class JME2DActivity extends Activity {
}
