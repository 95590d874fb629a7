package com.bribetor.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import com.bribetor.zsyl.glb.R;

/**
 * 设备信息（屏幕尺寸、机型）、文件类型（MIME、图标）、应用是否在运行等杂项。
 */
public class AndroidHelper {

	/**
	 * 屏幕宽度（像素）。
	 */
	public static int getEqumentWidth(Context context) {
		return getMetrics(context).widthPixels;
	}

	/**
	 * 屏幕高度（像素）。
	 */
	public static int getEqumentHeight(Context context) {
		return getMetrics(context).heightPixels;
	}

	public static int getScreenWidth(Context context) {
		return getEqumentWidth(context);
	}

	/**
	 * dp 转为像素。
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = getMetrics(context).density;
		return (int) (dpValue * scale + 0.5f);
	}

	private static DisplayMetrics getMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * 手机型号，如 "Coolpad 5891"。
	 */
	public static String getModel() {
		return Build.MODEL == null ? "" : Build.MODEL;
	}

	/**
	 * 应用是否还有未关闭的界面。
	 */
	public static boolean isAppRunning(Context context) {
		return CompleteQuit.getInstance().hasRunningActivity();
	}

	/**
	 * 输入框只读：不获取焦点、不弹键盘，仍可点击。
	 */
	public static void setEditTextReadOnly(EditText et) {
		et.setCursorVisible(false);
		et.setFocusable(false);
		et.setFocusableInTouchMode(false);
	}

	/**
	 * 取扩展名（小写，不带点）：接受文件名、".pdf" 或 "pdf"。
	 */
	private static String extensionOf(String name) {
		if (name == null) {
			return "";
		}
		int dot = name.lastIndexOf('.');
		return (dot >= 0 ? name.substring(dot + 1) : name).trim().toLowerCase();
	}

	/**
	 * 按文件名（或扩展名）取 MIME 类型，未知类型时为任意类型。
	 */
	public static String getMIMEType(String fileName) {
		String ext = extensionOf(fileName);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		if (type == null) {
			type = mimeOf(ext);
		}
		return type;
	}

	private static String mimeOf(String ext) {
		switch (ext) {
		case "doc":
		case "docx":
			return "application/msword";
		case "xls":
		case "xlsx":
			return "application/vnd.ms-excel";
		case "ppt":
		case "pptx":
			return "application/vnd.ms-powerpoint";
		case "pdf":
			return "application/pdf";
		case "txt":
			return "text/plain";
		case "apk":
			return "application/vnd.android.package-archive";
		case "jpg":
		case "jpeg":
		case "png":
		case "gif":
		case "bmp":
			return "image/*";
		case "mp3":
		case "amr":
		case "wav":
			return "audio/*";
		case "mp4":
		case "3gp":
		case "avi":
			return "video/*";
		case "zip":
		case "rar":
			return "application/zip";
		default:
			return "*/*";
		}
	}

	/**
	 * 按扩展名（".pdf"、"pdf" 或文件名）取文件类型图标。
	 */
	public static int getTypePic(String ext) {
		switch (extensionOf(ext)) {
		case "doc":
		case "docx":
		case "wps":
			return R.drawable.common_file_type_doc_icon;
		case "xls":
		case "xlsx":
		case "et":
			return R.drawable.common_file_type_xls_icon;
		case "ppt":
		case "pptx":
		case "dps":
			return R.drawable.common_file_type_ppt_icon;
		case "pdf":
			return R.drawable.common_file_type_pdf_icon;
		case "txt":
			return R.drawable.common_file_type_txt_icon;
		case "jpg":
		case "jpeg":
		case "png":
		case "gif":
		case "bmp":
			return R.drawable.common_file_type_img_icon;
		case "zip":
		case "rar":
		case "7z":
			return R.drawable.common_file_type_zip_icon;
		case "mp3":
		case "amr":
		case "wav":
			return R.drawable.common_file_type_audio_icon;
		case "mp4":
		case "3gp":
		case "avi":
			return R.drawable.common_file_type_video_icon;
		case "apk":
			return R.drawable.common_file_type_apk_icon;
		default:
			return R.drawable.common_file_type_unknow__icon;
		}
	}

	/**
	 * 文档管理列表的图标：目录为文件夹图标，其余同 getTypePic。
	 */
	public static int getTypePicDocument(String ext) {
		if ("folder".equals(ext)) {
			return R.drawable.icon_folder;
		}
		return getTypePic(ext);
	}
}
