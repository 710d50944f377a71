/*
 * Displays the bitmap held in the static AppContext.shareImage, so that field must be set before
 * this screen starts.
 */
package com.zenririo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.AppContext;

import com.youdao.checklist.R;

/**
 * Shows the picture to share full size; a tap closes it.
 */
public class ZoomActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zoom);
		ImageView iv_photo = (ImageView) findViewById(R.id.iv_photo);
		// A null bitmap leaves the image view empty.
		iv_photo.setImageBitmap(AppContext.shareImage);
		iv_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
