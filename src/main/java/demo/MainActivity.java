package demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.jaldenor.common.XoAdSdk;

import mermaid.Plat;

/**
 * The game's activity: an empty game area (the game engine is not part of this project) that
 * starts the ad SDK through Plat.
 */
public class MainActivity extends Activity {
    private static MainActivity instance;

    public static MainActivity instance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(new FrameLayout(this));
        Plat.instance().initSdk();
    }

    @Override
    protected void onPause() {
        super.onPause();
        XoAdSdk.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        XoAdSdk.onResume(this);
    }
}
