/*
 * Shows a full-screen withdrawal dialog where the user picks one of four reward amounts and must
 * touch an agreement radio button before the submit button gives its confirmation toast instead of
 * a reminder. onCreate inflates the layout and wires the back image, then eventInit attaches the
 * click listeners. Each amount row calls setSelectMoney, which only toggles check-mark images. The
 * agreement flag isSelectXieYi is the one piece of state shared between the radio listener and the
 * submit listener.
 */
package com.jaldenor.common.center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.jaldenor.common.tools.PubUtils;
import com.jaldenor.common.tools.XLog;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class TXRedPackageMoney extends Dialog {

	private Activity mContext;
	private final String TAG = "aokeji";
	private TTAdNative mTTAdNative;
	private FrameLayout mExpressContainer;
	private TTNativeExpressAd mTTAd;
	/**
	 * Read by the submit button, set to false in onCreate and set to true by the agreement radio
	 * button.
	 */
	private boolean isSelectXieYi = false;
	private String title;

	public TXRedPackageMoney(Context context, TTAdNative mTTAdNative) {
		super(context, PubUtils.getIdentifier(context, "FullScreenAdDialog", "style"));
		// The cast throws ClassCastException when the dialog is built from a context that is not
		// an Activity, such as an application context.
		mContext = (Activity) context;
		this.mTTAdNative = mTTAdNative;

	}

	public void setRedPackageTitle(String title) {
		this.title = title;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the dialog turn the screen on and appear over the lock screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(PubUtils.getIdentifier(mContext, "xo_red_getmoney", "layout"));
		// Each creation starts with the agreement unconfirmed, so the submit button shows the
		// reminder until the radio button changes.
		isSelectXieYi = false;
		ImageView fanhui = findViewById(PubUtils.getIdentifier(mContext, "xo_center_red_tixian_back", "id")); // 返回
		fanhui.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		eventInit();
	}

	/**
	 * Must run after setContentView, because every findViewById here searches the inflated layout.
	 * An id missing from that layout gives null and fails at setOnClickListener.
	 */
	public void eventInit() {
		// 提现
		Button subBtn = findViewById(PubUtils.getIdentifier(mContext, "xo_center_red_tixian_select_sub", "id"));
		subBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A toast is the only outcome either way, and no selected amount is read here.
				if (isSelectXieYi) {
					PubUtils.showToast(mContext, "立即提现");
				} else {
					PubUtils.showToast(mContext, "请您先阅读结算协议并确认.");
				}
			}
		});
		// 100奖励
		LinearLayout ll_100 = findViewById(PubUtils.getIdentifier(mContext,
				"xo_center_red_tixian_select_ll_100", "id"));
		ll_100.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectMoney(100);
			}
		});
		// 150奖励
		LinearLayout ll_150 = findViewById(PubUtils.getIdentifier(mContext,
				"xo_center_red_tixian_select_ll_150", "id"));
		ll_150.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectMoney(150);
			}
		});
		// 200奖励
		LinearLayout ll_200 = findViewById(PubUtils.getIdentifier(mContext,
				"xo_center_red_tixian_select_ll_200", "id"));
		ll_200.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectMoney(200);
			}
		});
		// 500奖励
		LinearLayout ll_500 = findViewById(PubUtils.getIdentifier(mContext,
				"xo_center_red_tixian_select_ll_500", "id"));
		ll_500.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectMoney(500);
			}
		});
		RadioButton mRadioButton = findViewById(PubUtils.getIdentifier(mContext,
				"xo_center_red_tixian_select_xieyi", "id"));
		mRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Any change of checked state sets the flag to true. isChecked is not read, so the
				// flag does not go back to false here.
				isSelectXieYi = true;
			}
		});

	}

	/**
	 * Looks up the four check images on every call and shows exactly one of them for 100, 150, 200
	 * or 500. For example, 150 leaves check_150 VISIBLE and the other three INVISIBLE, so they
	 * keep their layout space. Any other value changes nothing, and the amount is only logged, not
	 * stored.
	 */
	public void setSelectMoney(int money) {
		XLog.v("ssssssssssssssssss....." + money);
		ImageView check_100 = findViewById(PubUtils.getIdentifier(mContext, "xo_center_red_tixian_select_100",
				"id"));
		ImageView check_150 = findViewById(PubUtils.getIdentifier(mContext, "xo_center_red_tixian_select_150",
				"id"));
		ImageView check_200 = findViewById(PubUtils.getIdentifier(mContext, "xo_center_red_tixian_select_200",
				"id"));
		ImageView check_500 = findViewById(PubUtils.getIdentifier(mContext, "xo_center_red_tixian_select_500",
				"id"));

		switch (money) {
		case 100:
			check_100.setVisibility(View.VISIBLE);
			check_150.setVisibility(View.INVISIBLE);
			check_200.setVisibility(View.INVISIBLE);
			check_500.setVisibility(View.INVISIBLE);
			break;
		case 150:
			check_100.setVisibility(View.INVISIBLE);
			check_150.setVisibility(View.VISIBLE);
			check_200.setVisibility(View.INVISIBLE);
			check_500.setVisibility(View.INVISIBLE);
			break;
		case 200:
			check_100.setVisibility(View.INVISIBLE);
			check_150.setVisibility(View.INVISIBLE);
			check_200.setVisibility(View.VISIBLE);
			check_500.setVisibility(View.INVISIBLE);
			break;
		case 500:
			check_100.setVisibility(View.INVISIBLE);
			check_150.setVisibility(View.INVISIBLE);
			check_200.setVisibility(View.INVISIBLE);
			check_500.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Adds nothing to Dialog.dismiss. The back image reaches it through its click listener.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
	}
}
