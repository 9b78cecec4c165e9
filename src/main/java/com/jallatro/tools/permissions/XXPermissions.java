/*
 * Builder for runtime-permission requests: with, then optional constantRequest and permission
 * calls, then request. request checks each collected permission, calls the callback at once if all
 * are held, and otherwise passes only the missing ones to PermissionFragment. That fragment asks
 * the system and delivers the answer to the same OnPermission callback.
 */
package com.jallatro.tools.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XXPermissions {
    private Activity mActivity;
    /**
     * Groups are appended in call order. Duplicates are kept.
     */
    private List<String> mPermissions = new ArrayList<>();
    private boolean mConstant;

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    /**
     * A denial that is not for good asks again.
     */
    public XXPermissions constantRequest() {
        // Passed on to PermissionFragment, which asks again while some denials are not for good.
        mConstant = true;
        return this;
    }

    public XXPermissions permission(String[]... groups) {
        for (String[] group : groups) {
            mPermissions.addAll(Arrays.asList(group));
        }
        return this;
    }

    /**
     * Asks the system for the missing permissions through a headless fragment.
     */
    public void request(OnPermission callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : mPermissions) {
            // Each permission is checked on its own so that only the missing ones are requested.
            if (!isHasPermission(mActivity, new String[]{permission})) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // When everything is already held, the callback runs at once on the calling thread
            // with the full list, and no fragment is created.
            callback.hasPermission(mPermissions, true);
            return;
        }
        // Only the missing permissions are requested, so the fragment's hasPermission list holds
        // the newly granted ones, not those held before.
        PermissionFragment.request(mActivity, missing.toArray(new String[0]), mConstant, callback);
    }

    public static boolean isHasPermission(Context context, String[]... groups) {
        for (String[] group : groups) {
            for (String permission : group) {
                // Stops at the first permission not granted. With no groups or only empty groups
                // it returns true.
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Opens this app's page in the system settings.
     */
    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK is needed because context may be a non-activity context, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
