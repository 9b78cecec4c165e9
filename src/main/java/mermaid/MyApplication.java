/*
 * Application subclass that only defers startup to the ad base class.
 */
package mermaid;

import com.jaldenor.common.AdApplication;

public class MyApplication extends AdApplication {
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
}
