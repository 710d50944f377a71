/*
 * Reads the installed version name from the package manager in onCreate and shows it after the app
 * name and " V", for example "清单 V1.2".
 */
package com.zenririo;

import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.youdao.checklist.R;

/**
 * About screen: the app's name and version, and a back button.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		TextView tv_version = (TextView) findViewById(R.id.tv_version);
		try {
			// If the package lookup fails, the exception is only printed and the version view
			// keeps whatever text the layout gives it.
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			tv_version.setText(getString(R.string.app_name) + " V" + versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
