/*
 * Converts pixels to dp by dividing by the screen density and rounding half up; for example, 100
 * px at density 3.0 gives 33.
 */
package com.zenririo.utils;

import android.content.Context;

/**
 * 
 * <b>描述：</b>像素和dip的换算<br>
 */
public class DensityUtil {

	/**
	 * 根据手机的分辨率从 px 的单位转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
