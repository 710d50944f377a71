/*
 * Streams one file out of the APK's assets to a file path, creating missing parent folders and
 * overwriting any file already there.
 */
package com.zenririo.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * <b>描述：</b>把assets中的文件拷贝到指定路径<br>
 */
public class AssetCopyUtils {

	/**
	 * @return 拷贝出的文件，失败时返回null
	 */
	public static File copy(Context context, String assetName, String destPath) {
		File file = new File(destPath);
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = context.getAssets().open(assetName);
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			fos = new FileOutputStream(file);
			// Copies in 8 KB chunks until read returns -1 at the end of the asset.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.flush();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
