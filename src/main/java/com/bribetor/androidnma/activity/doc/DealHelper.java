package com.bribetor.androidnma.activity.doc;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.DialogListAdapter;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 公文办理、审批办理共用：手写签批图片、常用意见弹窗、通讯录选中的人员
 */
public class DealHelper {

	/** 手写签批图片所在目录 */
	public static String getSignDir() {
		return Environment.getExternalStorageDirectory() + File.separator + "nmafiles" + File.separator + "sign"
				+ File.separator;
	}

	/** 手写签批存为签批目录下的 name.png，返回 PNG 数据 */
	public static byte[] saveSign(Bitmap bitmap, String name) throws IOException {
		new File(getSignDir()).mkdirs();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		FileOutputStream out = new FileOutputStream(getSignDir() + name + ".png");
		out.write(bytes.toByteArray());
		out.close();
		return bytes.toByteArray();
	}

	/** 常用意见列表弹窗，点一条填入 et；没有常用意见时提示并返回 null */
	public static Dialog showIdeals(BaseActivity activity, List<Map<String, String>> ideals,
			DialogListItemClickListener listener, EditText et) {
		if (ideals.isEmpty()) {
			activity.showToast(activity, "暂无常用意见", Constants.TOAST_TYPE.INFO, 0);
			return null;
		}
		ListView lv = new ListView(activity);
		lv.setAdapter(new DialogListAdapter(activity, ideals, listener, et));
		Dialog dialog = new Dialog(activity);
		dialog.setTitle("常用意见");
		dialog.setContentView(lv);
		dialog.show();
		return dialog;
	}

	/** 通讯录选中的人员 id（逗号分隔），外单位人员加 ACCOUNTUSER_ 前缀 */
	public static String selectedPersonIds() {
		StringBuilder ids = new StringBuilder();
		for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conPersonSel.entrySet()) {
			for (Contact contact : c.getValue().values()) {
				if (ids.length() > 0) {
					ids.append(",");
				}
				ids.append(c.getKey().equals(Cache.ORG_ID) ? "" : "ACCOUNTUSER_").append(contact.getDeptId());
			}
		}
		return ids.toString();
	}
}
