package com.jaltaren.haowan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * TODO: screen.
 */
public class BrowserActivity extends Activity {

    public static void forward(Context context, String url) {
        context.startActivity(new Intent(context, BrowserActivity.class).putExtra("url", url));
    }
}
