/*
 * Sets up the process-wide application. After the base class setup, it publishes itself as a
 * static instance. It then starts the X5 web engine with callbacks that do nothing, and
 * initializes Umeng analytics for phone devices with automatic page collection.
 */
package com.fenrolin.tosharing;

import com.fenrolin.tosharing.sharingmodule.base.BaseApplication;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class MyApplication extends BaseApplication {
	//友盟APP_KEY
	private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
	//友盟渠道名
	private static final String UMENG_CHANNEL = "Umeng";
	// 微信appId
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";

	public static MyApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before any SDK call, so getInstance returns this object from then on; it is
		// null until onCreate runs.
		instance = this;
		//x5内核初始化接口
		QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
			@Override
			public void onCoreInitFinished() {

			}

			@Override
			public void onViewInitFinished(boolean isX5Core) {

			}
		});
		UMConfigure.init(this, UMENG_APP_KEY, UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, null);
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
	}

	public static MyApplication getInstance() {
		return instance;
	}

}
