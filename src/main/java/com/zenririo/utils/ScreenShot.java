/*
 * Captures an activity's window as a bitmap without the status bar, and writes a bitmap to a PNG
 * file.
 */
package com.zenririo.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 
 * <b>描述：</b>截屏并保存为PNG<br>
 */
public class ScreenShot {

	/**
	 * 截取activity的界面，不含状态栏
	 */
	public static Bitmap takeScreenShot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		Rect frame = new Rect();
		view.getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame is taken as the status bar height, and drawing is shifted
		// up by it so that strip falls outside the bitmap; for example, a 1080x1920 window with
		// top 72 gives a 1080x1848 bitmap.
		int statusBarHeight = frame.top;
		// Both sizes are kept at 1 or more because createBitmap rejects zero, which a view gets
		// before its first layout.
		int width = Math.max(view.getWidth(), 1);
		int height = Math.max(view.getHeight() - statusBarHeight, 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.translate(0, -statusBarHeight);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * 保存为PNG，目录不存在时创建
	 */
	public static void savePic(Bitmap bitmap, String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
