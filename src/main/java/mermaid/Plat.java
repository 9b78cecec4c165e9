/*
 * Holds one shared object with the ad SDK handle and user fields. initSdk fetches the SDK for the
 * main activity, then shows a splash ad once SDK setup reports completion.
 */
package mermaid;

import android.util.Log;

import com.jaldenor.common.XoAdSdk;
import com.jaldenor.common.listener.InitSdkListener;
import com.jaldenor.common.listener.SplashListener;

import demo.MainActivity;

public class Plat {

	private static Plat _instance;

	/**
	 * Created lazily on the first call; later calls return the same object.
	 */
	public static Plat instance() {
		if (_instance == null)
			_instance = new Plat();
		return _instance;
	}

	// plat member
	public XoAdSdk xoAdSdk = null;
	public String userId = null;
	public String userName = null;
	public String token = null;
	public String openid = null;
	
	/**
	 * 初始化广告SDK
	 */
	public void initSdk() {
		// Depends on MainActivity.instance() already returning the running activity.
		instance().xoAdSdk = XoAdSdk.getInstance(MainActivity.instance());
		Log.e("layabox", "111111111111111111111111111");
		instance().xoAdSdk.setInitSdkListenen(new InitSdkListener(){
			@Override
			public void complete() {
			Log.e("layabox", "init complete");
			// The splash is requested only inside the completion callback, so it never runs before
			// setup finishes.
			instance().xoAdSdk.showSplash(new SplashListener(){
					@Override
					public void complete(int result) {
					}
				});
			}
		});
	}


	
	
}
