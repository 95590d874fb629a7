/*
 * Shows how many contacts are on the phone and in the server backup, and lets the user back up or
 * restore them. Creation runs AsyRestoreTask, which fetches the stored backup and the local
 * contact count, parses the backup JSON into restoreData and fills the three text views. The
 * backup button runs AsyBackupTask, which reads each local contact and its number, sends them as a
 * JSON list and parses the server's reply. The restore button opens a three-choice dialog that
 * starts BackupTask with a flag for client.exportBook. The tasks share restoreData, msg,
 * lacalCount and the inherited progressDialog, which each task shows in onPreExecute and dismisses
 * in onPostExecute.
 */
package com.bribetor.androidnma.activity.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.MineCustomDialogListAdapter;
import com.bribetor.androidnma.client.ContactClient;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class CloudBackupActivity extends BaseActivity{
	
	private TextView backLocal;
	private TextView backServer;
	private TextView backTime;
	private LinearLayout backup;
	private LinearLayout restore;
	/**
	 * Raw server replies from the last fetch and the last backup; a getSuccess() of 0 is treated
	 * as success.
	 */
	protected ResponseObject resRestore;
	protected ResponseObject resBackup;
	private ContactClient client;
	private Cursor localCursor;
	/**
	 * Contacts parsed from the server backup; it starts empty, so the restore button only shows a
	 * toast until a non-empty backup has been parsed.
	 */
	private List<Contact> restoreData = new ArrayList<Contact>();
	/**
	 * Failure text set during background work and read in onPostExecute; a message from the
	 * inherited resInfo takes priority over it.
	 */
	private String msg;
	/**
	 * Row count of the local contacts cursor, refreshed after a fetch and after a restore.
	 */
	private int lacalCount = 0;
	private AlertDialog.Builder builder;
	/**
	 * Kept in a field so the list's click listener can dismiss the dialog it sits in.
	 */
	private AlertDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_cloud_backup);
		activity = this;
		client = new ContactClient();
		initLayout();
		// Loads the server backup at once so the counts show and the restore button has data; the
		// string argument is not read by the task.
		new AsyRestoreTask().execute("");
	}
	
	private void initLayout() {
		initCommonTopOptBar(new String[]{"云备份"}, null, false, false);
		backLocal = (TextView) findViewById(R.id.mine_cloud_backup_lacal_num_tv);
		backServer = (TextView) findViewById(R.id.mine_cloud_backup_cloud_num_tv);
		backup = (LinearLayout) findViewById(R.id.mine_cloud_backup_up_ll);
		backTime = (TextView) findViewById(R.id.mine_cloud_backup_last_time_tv);
		
		backup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AsyBackupTask().execute("");
			}
		});
		
		restore = (LinearLayout) findViewById(R.id.mine_cloud_backup_down_ll);
		restore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(restoreData.size() == 0){
					showToast(activity, "您在云端没有备份", Constants.TOAST_TYPE.ALERT, 1);
				}else{
					initCustomDialog(activity);
				}
			}
		});
	}
	
	/**
	 * Offers the same three choices as the dialog; the cancel item uses id FIRST+3, which
	 * onContextItemSelected lets fall to default and do nothing.
	 */
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0,Menu.FIRST,1,"覆盖已有手机联系人");
	    menu.add(0,Menu.FIRST+1,2,"不覆盖已有手机联系人");
	    menu.add(0,Menu.FIRST+3,3,"取消操作");
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// FIRST passes false and FIRST+1 passes true as BackupTask's isAll flag, matching dialog
		// positions 0 and 1.
		switch (item.getItemId()) {
			case Menu.FIRST:
				//覆盖已有手机联系人
				new BackupTask(restoreData, false).execute("");
				break;
			case Menu.FIRST+1:
				//不覆盖已有手机联系人
				new BackupTask(restoreData, true).execute("");
				break;
			default:
				break;
		}
		return super.onContextItemSelected(item);
	}
	
	@SuppressLint("NewApi")
	private void initCustomDialog(final Context context) {
		ArrayList<String> data = new ArrayList<String>();
		data.add("覆盖手机联系人");
		data.add("不覆盖已有手机联系人");
		data.add("取消操作");
		
		ListView list = new ListView(context);
		MineCustomDialogListAdapter adapter = new MineCustomDialogListAdapter(context, data);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					//覆盖已有手机联系人
					new BackupTask(restoreData, false).execute("");
					dialog.dismiss();
					break;
				case 1:
					//不覆盖已有手机联系人
					new BackupTask(restoreData, true).execute("");
					dialog.dismiss();
					break;
				case 2:
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		});
		
		builder = new AlertDialog.Builder(activity);
		dialog = builder.create();
		dialog.setView(list, 0, 0, 0, 0);
		dialog.show();
	}

	private class AsyRestoreTask extends AsyncTask<String,Integer,Boolean>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = CustomProgressDialog.show(activity,"", "正在获取云端通讯录信息,请稍候...", false);
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			// The local count is read before the success check, so it is set even when the server
			// call fails.
			try {
				//第一步：查询服务器备份的通信录信息
				resRestore = client.getAsyBackup();
				//第二步：获取本地通信录名单
				localCursor = client.getLocalCursor(activity,"");
				lacalCount = localCursor.getCount();
				// Only a non-null reply with success code 0 counts; an exception leaves msg set
				// for onPostExecute.
				if(resRestore!=null && resRestore.getSuccess()==0){
					return true;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				msg = "获取云端通讯录信息失败！";
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				if (result) {
					String content = resRestore.getString("BACKUP_CONTENT");
					String time = resRestore.getString("LAST_UPDATE_TIME");
					ObjectMapper mapper = new ObjectMapper();
					// An empty or missing backup leaves restoreData as it was, so the server count
					// shows the previous size, 0 on first load.
					if(content==null||content.equals("")){

					}else{
						// Legacy backups use the keys userPhone and userName, so they are renamed
						// to the Contact fields before parsing. The first replaceAll renames only
						// the "id" key, leaving other keys and values as they are.
						if(content.indexOf("userPhone")!=-1 || content.indexOf("userName")!=-1){
							// Example: {"id" : 7} becomes {"deptId" : 7}; the captured whitespace
							// is put back by $1.
							content = content.replaceAll("\"id\"(\\s*):", "\"deptId\"$1:");
							System.out.println(content);
							// These two replacements match the text anywhere in the JSON, values
							// included, not only keys.
							content = content.replaceAll("userPhone", "phone");
							System.out.println(content);
							content = content.replaceAll("userName", "deptName");
							restoreData = mapper.readValue(content, new TypeReference<List<Contact>>() {});
						}else{
							restoreData = mapper.readValue(content, new TypeReference<List<Contact>>() {});
						}
					}
					backLocal.setText(String.valueOf(lacalCount));
					backServer.setText(""+restoreData.size());
					backTime.setText(time);
				} else {
					// Message priority: a non-blank message from the inherited resInfo, then msg
					// from the exception path, then the default text.
					if(resInfo!=null&&StringHelper.isNotBlank(resInfo.getMsg())){
						msg = resInfo.getMsg();
					}else{
						if(StringHelper.isBlank(msg)){
							msg = "获取云端通讯录信息失败！";
						}
					}
					showToast(activity, msg,Constants.TOAST_TYPE.ALERT, 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity, "获取云端通讯录信息失败！",Constants.TOAST_TYPE.ALERT, 1);
			} finally {
				// Runs even when parsing throws, so a parse failure still closes the progress
				// dialog.
				progressDialog.dismiss();
			}
		}
	}
	
	/**
	 * Restores contacts by handing a list and the isAll flag to client.exportBook off the UI
	 * thread; on success it refreshes the local count.
	 */
	private class BackupTask extends AsyncTask<String,Integer,Boolean>{
		
		/**
		 * Holds the list reference given at construction, shadowing the activity's field, so a
		 * later reassignment of that field does not change what this task restores.
		 */
		private List<Contact> restoreData;
		private boolean isAll;
		/**
		 * Becomes true only when exportBook returns without throwing.
		 */
		private boolean result = false;
		
		public BackupTask(List<Contact> restoreData, Boolean isAll) {
			this.restoreData = restoreData;
			this.isAll = isAll;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = CustomProgressDialog.show(activity,"", "正在还原通讯录,请稍候...", true);
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				client.exportBook(activity, restoreData, isAll);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				if (result) {
					showToast(activity, "导入云端通讯录成功！",Constants.TOAST_TYPE.INFO, 1);
					// The phone book changed, so the cursor is queried again to show the new local
					// count.
					localCursor = client.getLocalCursor(activity,"");
					lacalCount = localCursor.getCount();
					backLocal.setText(String.valueOf(lacalCount));
				} else {
					showToast(activity, "导入云端通讯录失败！",Constants.TOAST_TYPE.ALERT, 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity, "导入云端通讯录失败！",Constants.TOAST_TYPE.ALERT, 1);
			} finally {
				progressDialog.dismiss();
			}
		}
	}
	
	private class AsyBackupTask extends AsyncTask<String,Integer,Boolean>{
		
		/**
		 * Cursor over the local contacts from client.getLocalCursor; each row's _ID and
		 * DISPLAY_NAME are read.
		 */
		private Cursor bookCursor;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = CustomProgressDialog.show(activity,"", "正在备份通讯录,请稍候...", true);
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				bookCursor = client.getLocalCursor(activity,"");
				List<Contact> data = new ArrayList<Contact>();
				// On an empty cursor moveToFirst leaves it after the last row, so the loop is
				// skipped and the empty-list branch reports no contacts.
				bookCursor.moveToFirst();
				while (!bookCursor.isAfterLast()) {
					Long con_id = bookCursor.getLong(bookCursor.getColumnIndex(ContactsContract.Contacts._ID));
					String con_name = bookCursor.getString(bookCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					String con_phone = "";
					Cursor phone = null;
					try {
						// Numbers for this contact only, super-primary first.
						phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "= " + con_id, null, ContactsContract.CommonDataKinds.Phone.IS_SUPER_PRIMARY+ " DESC");
						if (phone != null) {
							// Each row overwrites con_phone, so the number kept is the last one
							// returned; a contact with no number keeps an empty string.
							while (phone.moveToNext()) {
								con_phone = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								if(con_phone.indexOf("-")>-1){
									// Strips dashes, e.g. 138-0000-1234 becomes 13800001234.
									con_phone = con_phone.replaceAll("-", "");
								}
							}
						}
						// Built inside the try, so an error while reading this contact's numbers
						// skips the contact and the loop goes on.
						Contact contact = new Contact();
						contact.setDeptId("");
						contact.setDeptName(con_name);
						contact.setPhone(con_phone);
						data.add(contact);
					} catch (Exception e) {
					} finally {
						if (phone != null) {
							phone.close();
						}
					}
					// Advanced outside the inner try so a skipped contact still moves the cursor
					// forward.
					bookCursor.moveToNext();
				}
				if(data.size()>0){
					//第二步：将通讯录信息转换成String
					ObjectMapper mapper = new ObjectMapper();
					//将通讯录转换成字符串信息，备份操作
					String book = mapper.writeValueAsString(data);
					//第三步：备份通讯录
					resBackup = client.setAsyBackup(book);
				}else{
					msg = "未检测到本机通讯录！";
					return false;
				}
				// The backup succeeds only on a non-null reply with success code 0.
				if(resBackup!=null && resBackup.getSuccess()==0){
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity, "备份通讯录失败，请重试！",Constants.TOAST_TYPE.ALERT, 1);
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				if (result) {
					showToast(activity, "备份通讯录成功!",Constants.TOAST_TYPE.INFO, 1);
					// The reply carries the stored backup, which replaces restoreData so a later
					// restore uses the server's copy and the server count matches it.
					String content = resBackup.getString("BACKUP_CONTENT");
					String time = resBackup.getString("LAST_UPDATE_TIME");
					ObjectMapper mapper = new ObjectMapper();
					if(content==null||content.equals("")){
						
					}else{
						restoreData = mapper.readValue(content, new TypeReference<List<Contact>>() {});
					}
					backServer.setText(""+restoreData.size());
					backTime.setText(time);
				} else {
					// Same message priority as the fetch task: resInfo, then msg, then the default
					// text.
					if(resInfo!=null&&StringHelper.isNotBlank(resInfo.getMsg())){
						msg = resInfo.getMsg();
					}else{
						if(StringHelper.isBlank(msg)){
							msg = "备份通讯录失败！";
						}
					}
					showToast(activity, msg,Constants.TOAST_TYPE.ALERT, 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity, "备份通讯录失败！",Constants.TOAST_TYPE.ALERT, 1);
			} finally {
				if(progressDialog != null)
				{
					progressDialog.dismiss();
				}
			}
		}
	}
}
