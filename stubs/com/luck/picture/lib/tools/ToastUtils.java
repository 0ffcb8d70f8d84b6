package com.luck.picture.lib.tools;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for PictureSelector's ToastUtils: short toasts. */
public class ToastUtils {

    public static void s(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
