/*
 * A one-shot builder: with takes the activity, permission collects names, and request either
 * answers at once or adds a RequestFragment carrying the list, the denied subset and the callback.
 * The fragment asks the system in onCreate; in onRequestPermissionsResult it checks every
 * permission again, so the granted list comes from the current state rather than from the result
 * array.
 */
package com.hqf.app.common.utils.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and reports once: (granted permissions, whether all are granted).
 * Permissions already held are reported at once; the others are requested through a headless
 * fragment whose result is reported.
 */
public class XXPermissions {
    public static final String FRAGMENT_TAG = "XXPermissions";
    private static final int REQUEST_CODE = 0x5A;

    public interface OnPermissionCallback {
        void onResult(List<String> permissions, boolean all);
    }

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> denied = denied(activity, permissions);
        if (denied.isEmpty()) {
            // A copy is handed out so the callback cannot change the builder's list.
            callback.onResult(new ArrayList<>(permissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.denied = denied;
        fragment.callback = callback;
        FragmentManager manager = activity.getFragmentManager();
        // commitAllowingStateLoss lets the request go ahead even after the activity has saved its
        // state.
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * Returns the permissions not currently granted, in input order; a name added twice appears
     * twice.
     */
    static List<String> denied(Activity activity, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Requests the missing permissions once it is attached, reports the result and removes itself.
     */
    public static class RequestFragment extends Fragment {
        List<String> permissions;
        List<String> denied;
        OnPermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fields are set only by request; a fragment recreated by the system has them null
            // and asks nothing.
            if (denied != null) {
                requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
            // Results for another request code, or a second delivery after the callback was
            // cleared, are ignored.
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            Activity activity = getActivity();
            List<String> granted = new ArrayList<>(permissions);
            // For example, asking for camera and location with only camera granted afterwards
            // reports ([camera], false).
            granted.removeAll(denied(activity, permissions));
            callback.onResult(granted, granted.size() == permissions.size());
            callback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
