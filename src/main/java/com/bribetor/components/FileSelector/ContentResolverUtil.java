package com.bribetor.components.FileSelector;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从媒体库查询文件并分组
 */
public class ContentResolverUtil {

	private static final String[] PROJECTION = { "_data", "_size", "date_modified", "mime_type" };

	/**
	 * 按修改时间倒序查询 uri 中满足 selection 的文件（只取仍存在的文件）。
	 * groupBy 为 "Date" 时按修改日期分组，"MimeType" 时按扩展名分组，null 时全部放在一组。
	 */
	public static List<FileBean> queryContent(Context context, Uri uri, String selection, String groupBy) {
		Map<String, FileBean> groups = new LinkedHashMap<String, FileBean>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, PROJECTION, selection, null, "date_modified DESC");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path == null || !new File(path).isFile()) {
					continue;
				}
				FileProperty fp = new FileProperty(path, cursor.getLong(1), cursor.getLong(2), cursor.getString(3));
				String key;
				if ("Date".equals(groupBy)) {
					key = new SimpleDateFormat("yyyy-MM-dd").format(new Date(fp.getDate() * 1000));
				} else if ("MimeType".equals(groupBy)) {
					int dot = fp.getName().lastIndexOf('.');
					key = dot < 0 ? "其他" : fp.getName().substring(dot + 1).toLowerCase();
				} else {
					key = "全部";
				}
				FileBean bean = groups.get(key);
				if (bean == null) {
					bean = new FileBean(key);
					groups.put(key, bean);
				}
				bean.getFiles().add(fp);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return new ArrayList<FileBean>(groups.values());
	}
}
