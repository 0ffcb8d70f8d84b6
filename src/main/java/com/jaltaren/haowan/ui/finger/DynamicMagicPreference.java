/*
 * Activity that shows its layout over the system wallpaper and publishes itself through the static
 * instance field, which onCreate sets and onDestroy clears.
 */
package com.jaltaren.haowan.ui.finger;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.jaltaren.haowan.R;

public class DynamicMagicPreference extends Activity {
    /**
     * Most recently created instance; null before the first onCreate and after that instance's
     * onDestroy.
     */
    public static DynamicMagicPreference instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_magic_preference);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        instance=this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only while no newer instance has replaced it.
        if (instance == this) {
            instance = null;
        }
    }


}
