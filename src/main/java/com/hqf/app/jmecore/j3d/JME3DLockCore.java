/*
 * A singleton over SPHelper: the model is stored as JSON under KEY_MODEL and read back as a new
 * object on each call, and setShowLockerService saves the switch and then starts or stops the
 * service found by action and package.
 */
package com.hqf.app.jmecore.j3d;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.hqf.app.common.core.HQFCore;
import com.hqf.app.common.model.Model3dBean;
import com.hqf.app.common.utils.SPHelper;

/**
 * The lock-screen model, kept as JSON in the preferences so it outlives the process, and the
 * switch of the locker service: the app declares that service with the ACTION_LOCKER action.
 */
public class JME3DLockCore {
    public static final String ACTION_LOCKER = "com.hqf.app.jmecore.action.LOCKER";
    public static final String KEY_MODEL = "lock_model3d";
    public static final String KEY_SHOW_LOCKER = "lock_show_locker";
    private static final JME3DLockCore CORE = new JME3DLockCore();

    public static JME3DLockCore sharedCore() {
        return CORE;
    }

    public static JME3DLockCore getInstance() {
        return CORE;
    }

    public Model3dBean getModel3d() {
        // If the stored string is null, Gson returns null.
        return new Gson().fromJson(SPHelper.getInstance().getString(KEY_MODEL), Model3dBean.class);
    }

    public void setModel3d(Model3dBean model3d) {
        SPHelper.getInstance().put(KEY_MODEL, new Gson().toJson(model3d));
    }

    /**
     * Records the switch and starts or stops the locker service.
     */
    public void setShowLockerService(boolean show) {
        // The switch is saved before the service call, so it is stored even if the call fails.
        SPHelper.getInstance().put(KEY_SHOW_LOCKER, show);
        Context context = HQFCore.sharedCore().getContext();
        // setPackage keeps the action intent inside this app, which gives startService the
        // explicit target it requires.
        Intent intent = new Intent(ACTION_LOCKER).setPackage(context.getPackageName());
        if (show) {
            context.startService(intent);
        } else {
            context.stopService(intent);
        }
    }
}
