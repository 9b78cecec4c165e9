/*
 * Permission groups as String arrays for XXPermissions.permission, which accepts any number of
 * groups. PHONE holds one permission and STORAGE holds two.
 */
package com.jallatro.tools.permissions;

import android.Manifest;

public final class Permission {

    public static final class Group {
        public static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};
        public static final String[] STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
