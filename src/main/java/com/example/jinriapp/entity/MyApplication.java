/*
 * At process start it stores itself as the static instance and copies the bundled city database
 * from a raw resource into the app's database path, if no file is there yet. It then loads the
 * city list into Static.citys. Activities register themselves through addActivity, so exit() can
 * finish all of them at once.
 */
package com.example.jinriapp.entity;

import android.app.Activity;
import android.app.Application;

import com.example.jinriapp.R;
import com.example.jinriapp.db.MyDBHelper;
import com.example.jinriapp.util.Static;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口：安装城市库，记录打开的Activity，exit()时全部关闭。
 */
public class MyApplication extends Application {

	private static MyApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 首次启动时将城市库 address.db 复制到数据库目录
		File file = getDatabasePath("address.db");
		// The copy happens only while the file is absent. A failed copy is only printed, and
		// getCitys still runs afterwards.
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			try {
				InputStream in = getResources().openRawResource(R.raw.address);
				FileOutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Static.citys = new MyDBHelper().getCitys(this);
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
