/*
 * Fragment with no UI that XXPermissions adds to an activity to run one runtime-permission
 * request. Adding it triggers onCreate, which asks the system. The system's answer comes back to
 * onRequestPermissionsResult, which either asks again or removes the fragment and reports to the
 * OnPermission callback. All state is set in request before the fragment is added.
 */
package com.jallatro.tools.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Headless fragment that asks for the permissions once added and receives the answer, so the
 * host activity forwards nothing.
 */
public class PermissionFragment extends Fragment {
    private static final String TAG = "XXPermissions";
    /**
     * A fixed code that is not checked on return. This fragment only ever makes requests with this
     * code.
     */
    private static final int REQUEST_CODE = 1024;
    private String[] mPermissions;
    private boolean mConstant;
    private OnPermission mCallback;
    /**
     * Collects grants across rounds, so a constant request that asks again still reports the
     * permissions granted in earlier rounds.
     */
    private List<String> mGranted = new ArrayList<>();

    static void request(Activity activity, String[] permissions, boolean constant, OnPermission callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = permissions;
        fragment.mConstant = constant;
        fragment.mCallback = callback;
        // commitAllowingStateLoss lets the request start even after the activity has saved its
        // state.
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(mPermissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        boolean quick = false;
        // permissions and grantResults are parallel arrays. When both are empty, neither callback
        // below runs.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                mGranted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
                // A denied permission with no rationale to show means the system will not ask
                // again, which marks the whole result as quick.
                if (!getActivity().shouldShowRequestPermissionRationale(permissions[i])) {
                    quick = true;
                }
            }
        }
        // In constant mode, denials that can still be asked are requested again. Example: A
        // granted and B denied, rationale still allowed, means B is asked again and nothing is
        // reported yet. Once any denial is for good, the results are reported.
        if (mConstant && !denied.isEmpty() && !quick) {
            requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
            return;
        }
        // The fragment is removed before the callbacks, so a callback that starts a new request
        // adds a fresh fragment.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (!mGranted.isEmpty()) {
            // isAll is true only when this round denied nothing. hasPermission runs only if
            // something was granted.
            mCallback.hasPermission(mGranted, denied.isEmpty());
        }
        // Both callbacks can fire for one request, hasPermission first, when some permissions were
        // granted and some denied.
        if (!denied.isEmpty()) {
            mCallback.noPermission(denied, quick);
        }
    }
}
