package com.bribetor.components.multiPic;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.bribetor.androidnma.activity.mine.NewsPicSubmit;
import com.bribetor.ioop.bcs.agreement.parser.AgreementParserFactory;
import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;
import com.bribetor.util.Cache;
import com.bribetor.util.ConfigurationHelper;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 多图上传：把 filePathList 中的文件以 multipart/form-data 一次 POST 到上传地址，带上会话参数、
 * 业务类型 BIZ_TYPE（应用编码）和业务id BIZ_ID（为空时由服务端新建）。上传时显示进度，成功后把
 * 服务端返回的文件归属id OBJECT_ID 与第一个文件的 FILE_URL 交给回调；失败时提示并不回调。
 * <p>
 * 上传地址：构造时给出的 url；为空时取登录下发的动态附件上传地址，再空取附件上传地址。
 */
public class HttpMultipartPost extends AsyncTask<String, Integer, String> {

	private static final String BOUNDARY = "----NmaMultipartBoundary7d4a6d158c9";
	private static final String LINE_END = "\r\n";

	private final Context context;
	private final List<String> filePathList;
	private final String appCode;
	private final String bizId;
	private final NewsPicSubmit callback;
	private final String url;
	private ProgressDialog pd;
	private long totalSize;

	public HttpMultipartPost(Context context, List<String> filePathList, String appCode, String bizId,
			NewsPicSubmit callback, String url) {
		this.context = context;
		this.filePathList = filePathList;
		this.appCode = appCode;
		this.bizId = bizId == null ? "" : bizId;
		this.callback = callback;
		this.url = url;
	}

	/**
	 * 实际使用的上传地址。
	 */
	public String getUploadUrl() {
		if (StringHelper.isNotBlank(url)) {
			return url;
		}
		if (StringHelper.isNotBlank(Cache.DYNAMIC_ATTACHMENT_UPLOAD_ADDRESS)) {
			return Cache.DYNAMIC_ATTACHMENT_UPLOAD_ADDRESS;
		}
		return Cache.ATTACHMENT_UPLOAD_ADDRESS;
	}

	@Override
	protected void onPreExecute() {
		pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在上传图片,请稍候...");
		pd.setCancelable(false);
		pd.show();
	}

	@Override
	protected String doInBackground(String... params) {
		HttpURLConnection conn = null;
		try {
			Map<String, String> fields = new LinkedHashMap<String, String>();
			fields.put(IRequestObject.SID, Cache.SID);
			fields.put(IRequestObject.COMMON_USER_ID, Cache.SID);
			fields.put(IRequestObject.COMMON_ORG_ID, Cache.ORG_ID);
			fields.put(IRequestObject.COMMON_USER_NAME, Cache.USER_NAME);
			fields.put(IRequestObject.COMMON_TOKEN, Cache.SESSION_ID);
			fields.put("BIZ_TYPE", appCode);
			fields.put("BIZ_ID", bizId);

			ByteArrayOutputStream head = new ByteArrayOutputStream();
			for (Map.Entry<String, String> field : fields.entrySet()) {
				head.write(("--" + BOUNDARY + LINE_END
						+ "Content-Disposition: form-data; name=\"" + field.getKey() + "\"" + LINE_END + LINE_END
						+ (field.getValue() == null ? "" : field.getValue()) + LINE_END).getBytes("UTF-8"));
			}
			totalSize = 0;
			for (String path : filePathList) {
				if (path != null) {
					totalSize += new File(path).length();
				}
			}

			conn = (HttpURLConnection) new URL(getUploadUrl()).openConnection();
			int timeout = ConfigurationHelper.getPropertyByInt("client.socketout");
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			conn.setChunkedStreamingMode(8192);

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.write(head.toByteArray());
			long sent = 0;
			byte[] buf = new byte[8192];
			for (String path : filePathList) {
				if (path == null) {
					continue;
				}
				File file = new File(path);
				out.write(("--" + BOUNDARY + LINE_END
						+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END
						+ "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
					sent += n;
					if (totalSize > 0) {
						publishProgress((int) (sent * 100 / totalSize));
					}
				}
				in.close();
				out.write(LINE_END.getBytes("UTF-8"));
			}
			out.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();

			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int n; (n = in.read(buf)) != -1;) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			LogUtils.e("上传失败：" + e.getMessage());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		if (pd != null) {
			pd.setProgress(progress[0]);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		ResponseObject res = result == null ? null : AgreementParserFactory.getAgreementParser().stringToResponse(result);
		if (res == null || res.getSuccess() != 0) {
			String msg = res == null || StringHelper.isBlank(res.getMsg()) ? "图片上传失败！" : res.getMsg();
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			return;
		}
		if (callback != null) {
			callback.asyncTask(res.getString("OBJECT_ID"), res.getString("FILE_URL"));
		}
	}
}
