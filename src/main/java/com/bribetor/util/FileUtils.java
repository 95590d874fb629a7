package com.bribetor.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照图片的本地保存：SDPATH 为存放目录（外部存储下配置的 client.filePath 中的 photo 目录）。
 */
public class FileUtils {

	public static String SDPATH = Environment.getExternalStorageDirectory() + ConfigurationHelper.getPropertyByStr("client.filePath")
			+ "photo/";

	/**
	 * 把图片以 JPEG 写入 SDPATH 下的 picName，目录不存在时先创建。
	 */
	public static void saveBitmap(Bitmap bm, String picName) {
		try {
			File dir = new File(SDPATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File f = new File(dir, picName);
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			LogUtils.e(e.getMessage());
		}
	}
}
