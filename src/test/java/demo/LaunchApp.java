package demo;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldenor.common.tools.PubUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the program under Robolectric as a new user would: `mvn -B -ntp test -Dtest=LaunchApp`.
 * It does the host's part only: answers the permission dialog with agree, grants the permissions
 * as the system would, and lets the main looper run so the splash shows and ends.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp extends GameHost {

    @Test
    public void launch() {
        ShadowLog.stream = System.out;
        MainActivity activity = startGame(false);
        screen("first launch");
        latestDialog().findViewById(PubUtils.getIdentifier(activity, "xo_permission_agree", "id")).performClick();
        idle();
        android.app.Fragment request = activity.getFragmentManager().findFragmentByTag("XXPermissions");
        org.robolectric.Shadows.shadowOf(app()).grantPermissions(PERMISSIONS);
        int[] granted = new int[PERMISSIONS.length];
        request.onRequestPermissionsResult(1024, PERMISSIONS, granted);
        idle();
        screen("after agree and grant");
        idleFor(5000);
        screen("after the splash");
    }

    private static void screen(String when) {
        Dialog dialog = latestDialog();
        System.out.println("== on screen, " + when + ": "
                + (dialog != null && dialog.isShowing() ? dialog.getClass().getSimpleName() : "the game area"));
        if (dialog != null && dialog.isShowing()) {
            print(dialog.getWindow().getDecorView(), "   ");
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
