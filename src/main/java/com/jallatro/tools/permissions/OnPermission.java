package com.jallatro.tools.permissions;

import java.util.List;

public interface OnPermission {
    /**
     * isAll: every requested permission is granted
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * quick: a denial is for good (the system will no longer ask)
     */
    void noPermission(List<String> denied, boolean quick);
}
