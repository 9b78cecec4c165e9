/*
 * Sets up the AppLog analytics SDK in the app's main process and forwards game register and
 * purchase events to GameReportHelper. A private SharedPreferences file, opened only in initSdk,
 * stores a flag so that one extra purchase event follows the first registration. getProcessName
 * finds the current process name by matching its pid against the running app processes.
 */
package com.jaldenor.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.jaldenor.common.tools.PubUtils;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;

import java.util.List;

public class XoAppLog {
	private static XoAppLog instance;

	private SharedPreferences sf;

	public static XoAppLog getInstance() {
		if (instance == null)
			instance = new XoAppLog();
		return instance;
	}

	public void initSdk(Activity mActivity) {
		String packageName = mActivity.getPackageName();
		String processName = getProcessName(mActivity);
		// Setup runs only when the process name equals the package name. In any other process sf
		// stays null, so the string helpers return "" and skip writes.
		if (packageName.equals(processName)) {
			sf = mActivity.getSharedPreferences("xoapplog_sf", Context.MODE_PRIVATE);
			
			InitConfig config = new InitConfig(PubUtils.getTTiaoAppID(mActivity), PubUtils.getAppID(mActivity));
			// 设置数据上传策略
			config.setUriConfig(0);
			//开启游戏模块
			config.setEnablePlay(true);
			// 开启Log
			AppLog.setEnableLog(true);
			// 初始化埋点SDK
			AppLog.init(mActivity, config);
		}
	}

	/**
	 * 记录玩家注册的信息(创建角色)
	 */
	public void onEventRegister(String channel, boolean ret){
		// The registration is always forwarded; the stored flag only controls the extra purchase
		// event below.
		GameReportHelper.onEventRegister(channel, ret);
		String key = "new_sigle_user_info";
		// An empty value means the flag is not set; storing "1" makes this branch run once. If
		// initSdk never opened sf, reads return "" and the event is sent on every call.
		if(PubUtils.isEmpty(getStringValue(key))){
			XoAppLog.getInstance().onEventPurchase("gift", "钻石-TEST", "1", 1, "wechat", "¥", true, 1);
			setStringValue(key, "1");
		}
	}

	/**
	 * 用于记录成功的游戏订单
	 */
	public void onEventPurchase(String orderType, String orderName,String currencyUnit,int amount,
			String paymentType, String currencySymbol, boolean ret,int payCount){
		GameReportHelper.onEventPurchase(orderType, orderName, currencyUnit, amount, paymentType,currencySymbol, ret,payCount);
	}

	
	public static String getProcessName(Context cxt) {
		String processName = null;
		try {
			int pid = android.os.Process.myPid();
			ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
			if (am != null) {
				List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
				// The last matching entry wins. If no entry matches or an exception is thrown,
				// null is returned, and initSdk then skips setup because equals(null) is false.
				for (ActivityManager.RunningAppProcessInfo procInfo : runningAppProcesses) {
					if (procInfo.pid == pid) {
						processName = procInfo.processName;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return processName;
	}
	
	public void setStringValue(String key, String value) {
		if (sf != null)
			sf.edit().putString(key, value).commit();
	}

	public String getStringValue(String key) {
		if (sf != null)
			return sf.getString(key, "");
		return "";
	}
}
