/*
 * Downloads a file over HTTP into a folder on external storage, shows progress in a custom
 * notification and opens the file with a matching app when done. Components bind through
 * DownBinder and call fileDown, which checks the SD card and, for type 4, calls addUpdate.
 * addUpdate sets up the notification and a DownHandler, and downFile then copies the stream on a
 * worker thread. The worker posts numbered messages to DownHandler (0 no viewer, 2 finished, 3
 * progress, 4 failure), which does all notification and toast work on the handler's looper. The
 * downPre and canUpdate fields are shared between the worker and the handler.
 */
package com.bribetor.androidnma.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.bribetor.http.HttpClientPool;
import com.bribetor.http.SingleClient;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.ConfigurationHelper;
import com.bribetor.zsyl.glb.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * 通信组件下载服务
 * 
 * @title DownService.java
 * @package com.bribetor.androidnma.service
 */
public class DownService extends Service {
	//辅助通知栏显示
	private RemoteViews romote;
	//获取通知栏管理器
	private NotificationManager nm;
	// 通知栏
	private Notification notification;
	//获取文件下载路径
	public final String filePath = Environment.getExternalStorageDirectory().getPath()+ConfigurationHelper.getPropertyByStr("client.filePath");
	// 获取连接来调用下载服务
	private final IBinder binder = new DownBinder();
	//通知id
	private int notificationId = 1234;
	//下载百分比
	private int downPre = 0;
	//是否需要取消下载
	private boolean canUpdate = false;
	// 下载类型
	public static final int DOWNLOAD_TYPE_APP = 0;
	/**
	 * Type codes passed to fileDown; FILEDOC and OTHER both have the value 4.
	 */
	public static final int DOWNLOAD_TYPE_FILEDOC = 4;
	public static final int DOWNLOAD_TYPE_COMMON = 1;
	public static final int DOWNLOAD_TYPE_DOCUMENT = 2;
	public static final int DOWNLOAD_TYPE_CONTACT = 3;
	public static final int DOWNLOAD_TYPE_OTHER=4;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * 下载文件
	 * @param downType 下载类型
	 * @param downUrl 下载地址
	 * @param fileName 通知栏显示的文件名
	 * @param wholeName 文件全名
	 * @param downOpt 下载选项
	 */
	public void fileDown(int downType,String downUrl,String fileName,String wholeName,Boolean downOpt){
		//判断是否存在sdcard
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);   
		// Without mounted external storage only a toast is shown and nothing is downloaded.
		if (!sdCardExist) 
		{
			Toast.makeText(getApplicationContext(), "下载失败,请检查您的SD卡是否正常!", Toast.LENGTH_SHORT).show();
		} 
		else { 
			switch (downType) {
			
			// Value 4 also matches DOWNLOAD_TYPE_FILEDOC; types 0 to 3 reach no case, so nothing
			// is downloaded for them.
			case DOWNLOAD_TYPE_OTHER:
				addUpdate(downUrl,fileName,wholeName,downOpt);
				break;
			}
		}
	}
	/**
	 * 添加通知栏
	 */
	public void addUpdate(String downUrl,String fileName,String wholeName,Boolean opt){
		//获取系统通知栏管理
		 nm= (android.app.NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent contentIntent = PendingIntent.getActivity(DownService.this,0, new Intent(),0); 
	     //获取Builder
	     Notification.Builder builder = new Notification.Builder(getApplicationContext());   
	     //设定显示的图标   
	     builder.setSmallIcon(R.drawable.logo_small);   
	     //使用全部默认提示效果
	     builder.setDefaults(Notification.DEFAULT_ALL);
	     // Progress updates re-notify with the same id, so setOnlyAlertOnce keeps the DEFAULT_ALL
	     // sound and vibration to the first post.
	     builder.setOnlyAlertOnce(true);
	     //设定通知栏显示时间    
	     builder.setWhen(System.currentTimeMillis());   
	     //设定预览内容   
	     builder.setContentIntent(contentIntent);
	     //创建通知栏
	     notification = builder.getNotification();
	     //设定广播布局
	     romote = new RemoteViews(getPackageName(), R.layout.yw_down);
	     //设定广播文件名
		 romote.setTextViewText(R.id.file_name, fileName);
		 // The custom layout holds the file name plus the progress text and bar that message 3
		 // updates.
		 notification.contentView= romote;
		 notification.tickerText = "掌上医疗下载";
		 //添加通知栏
		 nm.notify(notificationId, notification);
		// The handler is bound to the caller's looper, so addUpdate must run on a thread with a
		// Looper, normally the main thread; all later notification updates run there.
		downHandler =new DownHandler(Looper.myLooper(), DownService.this);
		// This first message 3 shows progress at the current downPre value; its 0 argument is not
		// read by the handler.
		Message message = downHandler.obtainMessage(3,0);
		downHandler.sendMessage(message); 
		//下载文件
		downFile(downUrl,filePath,wholeName);
	}
	private DownHandler downHandler;
	/**
	 * @param url
	 *            下载地址
	 * @param filepath
	 *            保存目录
	 * @param wholeName
	 *            文件全名
	 * */	
	private void downFile(final String url, final String filepath,final String wholeName){
		// Runs the whole transfer off the caller's thread; every failure, including HTTP protocol
		// and file errors, becomes message 4.
		new Thread() {
	
			public void run() {
				File tempFile=null;
				try {
					// 新建Http连接对象
					HttpClientPool httpClientPool = new SingleClient();
					HttpClient httpClient = httpClientPool.getHttpClient();
					HttpGet get = new HttpGet(url);
					HttpResponse response = httpClient.execute(get);
					HttpEntity entity = response.getEntity();
					// Content length is -1 when the server sends none; the percent below is then
					// negative and no progress update is posted, though the copy still completes.
					long length = entity.getContentLength();
					// 返回数据流
					InputStream is = entity.getContent();
					
					
					if (is != null) {
						
						// 创建下载目录
						File file = new File(filepath);
						if (!file.exists()) {
							file.mkdirs();
						}
						tempFile = new File(filepath+ "/" + wholeName);
						// The canonical-path check rejects a name that resolves outside the
						// folder, e.g. "../x.apk", by throwing an IOException, which is reported
						// as message 4.
						String basePath = file.getCanonicalPath();
						if (!basePath.endsWith(File.separator))
							basePath = basePath + File.separator;
						if (!tempFile.getCanonicalPath().startsWith(basePath))
							throw new IOException("文件名不正确");
						// An existing file of the same name is deleted and recreated rather than
						// appended to.
						if (tempFile.exists())
							tempFile.delete();
						tempFile.createNewFile();
						BufferedInputStream  bis = new BufferedInputStream(is);
						FileOutputStream outStream = new FileOutputStream(tempFile);
						BufferedOutputStream bos =new BufferedOutputStream(outStream);
						long count = 0;
						int b = -1;
						byte[] buf = new byte[1024];
						// 循环读取数据流
						while ((b = bis.read(buf)) != -1) {
							// When canUpdate is true the copy ends early; the partial file stays
							// and no completion message or open follows.
							if(canUpdate)
								break;
							// 把数据写到输出流
							 bos.write(buf, 0, b);
							count = count + b;
							// Progress is posted only when it moves at least 5 points past the
							// last posted value, e.g. length 204800 and count 10240 give 5, which
							// is posted and stored in downPre; the next post comes at 10 or more.
							int precent = (int) (((double) count / length) * 100);
							// 每%5更新表格显示进度
							if ((precent - downPre) >= 5) {
								downPre = precent;
								Message message = downHandler.obtainMessage(3,precent);
								downHandler.sendMessage(message); // 发送消息到主界面显示
							}
						}
						bos.flush();
						bos.close();
						outStream.flush();
						outStream.close();
						is.close();
						bis.close();
					}
					// Message 2 is queued before openFile starts the viewer; its handler clears
					// the notification, resets downPre and stops the service.
					if(!canUpdate){
						Message message = downHandler.obtainMessage(2,"");
						downHandler.sendMessage(message);
						openFile(wholeName,tempFile);//打开文件
					}
				} catch (ClientProtocolException e) {
					// 显示错误信息
					Message message = downHandler.obtainMessage(4,"下载文件失败");// 提示错误信息
					downHandler.sendMessage(message);
				} catch (IOException e) {
					// 显示错误信息
					Message message = downHandler.obtainMessage(4,"下载文件失败");// 提示错误信息
					downHandler.sendMessage(message);
				} catch (Exception e) {
					// 显示错误信息
					Message message = downHandler.obtainMessage(4,"下载文件失败");// 提示错误信息
					downHandler.sendMessage(message);
				}
			}
		}.start();
	}
	/**
	 * 打开文件
	 * @param docName 文件名字
	 * @param file 文件本身
	 */
	private void openFile(String docName, File file) {
		// 打开文件
		try{
			Intent intent = new Intent();
			// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a Service
			// context rather than from an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			// 调用getMIMEType()来取得MimeType
			String type = AndroidHelper.getMIMEType(docName);
			System.err.println("type="+type);
			// 设定intent的file与MimeType
			intent.setDataAndType(Uri.fromFile(file), type);
			startActivity(intent);
		}catch(ActivityNotFoundException e){
			downHandler.sendMessage(downHandler.obtainMessage(0, "没有打开该类型文件的软件，请在软件市场下载相应软件进行安装后执行该操作!"));
		}
	}
	/**
	 * 处理下载进度消息
	 * 
	 *
	 */
	
	private class DownHandler extends Handler {
		/**
		 * Keeps the Context used for every toast; the looper given here is the one addUpdate was
		 * called on.
		 */
		public DownHandler(Looper looper,Context c){
			super(looper);
			context=c;
		}
		private Context context;
		// 写消息
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				switch (msg.what) {
				case 0:
					// Message code 0 expects a non-null obj and shows its text; openFile sends it
					// when no app can open the file.
					Toast.makeText(context, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					break;
			
				// Resetting downPre lets a later download post its progress from 0 again.
				case 2://下载完毕
					//设定为0%
					downPre = 0;
					//取消通知
					nm.cancel(notificationId);
					stopSelf();
					Toast.makeText(context, "下载完毕！",
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					// 更新表格显示进度
					romote.setTextViewText(R.id.doc_progress, "已下载"+downPre+"%");
					romote.setProgressBar(R.id.doc_progressbar, 100, downPre, false);
					notification.contentView= romote;
					nm.notify(notificationId, notification);
					break;
				// On failure the notification is removed but, unlike case 2, the service is not
				// stopped.
				case 4:
					Toast.makeText(context, "下载失败！",
							Toast.LENGTH_SHORT).show();
					//取消通知
					nm.cancel(notificationId);
					break;
				}
			}
		}
	}
	

	/**
	 * 下载功能获取连接
	 * @title DownBinder.java
	 * @package com.bribetor.androidnma.service 
	 */
	public class DownBinder extends Binder {
		/**
		 * Bound clients use this to call fileDown on the running service.
		 */
		public DownService getService() {
			return DownService.this;
		}
	}
}
