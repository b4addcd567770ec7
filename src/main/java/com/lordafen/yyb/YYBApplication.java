/*
 * On process start, logs creation, initializes and activates GDTTracker with this application,
 * then installs LeakCanary to watch for memory leaks.
 */
package com.lordafen.yyb;

import android.app.Application;

import com.qq.e.track.GDTTracker;
import com.lordafen.yyb.libs.utils.Logger;
import com.squareup.leakcanary.LeakCanary;

public class YYBApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.i("YYBApplication ==> onCreate()");
		//初始化
		GDTTracker.init(this, "ANDROID");

		//激活
		GDTTracker.activateApp(this);

		LeakCanary.install(this);
	}
}
