/*
 * Shows a loading spinner while a one-time background migration runs, then finishes with result
 * code 1004. MigrationDataAsync checks the db_cipher_flag preference, and the migration runs only
 * when the flag is not already "1" and getCacheParams() is non-null. The migration encrypts stored
 * user fields with ThreeDES, rebuilds logininfo.db from its old rows and deletes the other app
 * databases. It then writes "1" so later launches skip the work. On an exception the activity
 * stays open and shows an alert toast.
 */
package com.bribetor.androidnma.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.db.LoginInfoDBHelper;
import com.bribetor.util.Constants;
import com.bribetor.util.FileHelper;
import com.bribetor.util.SharedPreferenceHelper;
import com.bribetor.util.ThreeDES;
import com.bribetor.zsyl.glb.R;

import java.io.File;
import java.util.List;
import java.util.Map;

public class DataMigrationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.l_data_migration);
		initView();
	}

	private void initView() {
		LinearLayout layout = (LinearLayout) this
				.findViewById(R.id.dialog_view);
		ImageView spaceshipImage = (ImageView) this
				.findViewById(R.id.img_loading);
		TextView tipTextView = (TextView) this.findViewById(R.id.tipTextView);

		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this,
				R.anim.loading);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);

		// msg is inherited; when it is set, it replaces the layout's tip text.
		if (msg != null)
			tipTextView.setText(msg);
		
		// doInBackground ignores its argument.
		new MigrationDataAsync().execute("");
	}
	
	
	/**
	 * 读取shareprefrence中的用户信息并加密
	 */
	private void cipherSPInfo(){
		Map<String, String> userInfo = SharedPreferenceHelper.getParams(this,
				"NMA_SETTING");
		// An empty NMA_SETTING store leaves nothing to encrypt.
		if(userInfo.isEmpty() || userInfo.size()<1){
			return;
		}
		try {
			// If any of the seven keys is missing, toString on null throws, the catch logs it and
			// nothing is written back, because saving starts only after all seven are encrypted.
			userInfo.put("login_name", ThreeDES.encryptThreeDESECB(userInfo.get("login_name").toString(),"REPLACE_WITH_24BYTE_KEY!", false));
			userInfo.put("login_name_real", ThreeDES.encryptThreeDESECB(userInfo.get("login_name_real").toString(),"REPLACE_WITH_24BYTE_KEY!", false));
			userInfo.put("login_pwd", ThreeDES.encryptThreeDESECB(userInfo.get("login_pwd").toString(),"REPLACE_WITH_24BYTE_KEY!", false));
			userInfo.put(Constants.USER_NAME, ThreeDES.encryptThreeDESECB(userInfo.get(Constants.USER_NAME).toString(),"REPLACE_WITH_24BYTE_KEY!", false));
			userInfo.put(Constants.USER_PHONE, ThreeDES.encryptThreeDESECB(userInfo.get(Constants.USER_PHONE).toString(),"REPLACE_WITH_24BYTE_KEY!", false));
			userInfo.put(Constants.ECP_USER_PHONE, ThreeDES.encryptThreeDESECB(userInfo.get(Constants.ECP_USER_PHONE).toString(),"REPLACE_WITH_24BYTE_KEY!", false));
			userInfo.put(Constants.ECP_ORG_PHONE, ThreeDES.encryptThreeDESECB(userInfo.get(Constants.ECP_ORG_PHONE).toString(),"REPLACE_WITH_24BYTE_KEY!", false));
			// Writes every entry back under NMA_SETTING, whether it was changed or not.
			for (Map.Entry<String, String> entry : userInfo.entrySet()) {
				SharedPreferenceHelper.saveParams(this, "NMA_SETTING", entry.getKey(), entry.getValue());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 通过数据库名删除数据库
	 * @param dbName
	 */
	private void deleteDataBase(String dbName){
		// Builds a path into the app's private databases folder; a file that does not exist is
		// skipped.
		String dbPath = "/data/data/" + getPackageName() + "/databases/"+ dbName;
		File dbDir = new File(dbPath);
		if(dbDir.exists()){
			FileHelper.deleteFile(dbPath);
		}
	}
	
	/***
	 * 把logininfo中登录的名、用户密码，改到新的logininfo加密数据库里
	 */
	private void migrationLoginData() {
		//先把所有登录信息保存到list集合中
		LoginInfoDBHelper mLoginDBHelper = new LoginInfoDBHelper(this, "logininfo.db", null, 1);
		// The rows are read into memory and the helper is closed before the file is deleted;
		// reopening the same name then creates an empty database, and the rows are written into it
		// one by one.
		List<Map<String, String>> mList = mLoginDBHelper.queryAllUserNameOld();
		mLoginDBHelper.close();
		deleteDataBase("logininfo.db");
		
		mLoginDBHelper = new  LoginInfoDBHelper(this, "logininfo.db", null, 1);
		for(int i=0;i<mList.size();++i){
			Map<String, String> info = mList.get(i);
			mLoginDBHelper.insertOrUpdate(info.get("user_name"), 
					info.get("user_pwd"), 
					info.get("save_pwd"), 
					info.get("auto_login"), 
					info.get("login_time"));
		}
		mLoginDBHelper.close();
	}
	

	public class MigrationDataAsync extends AsyncTask<Object, Object, Object> {
		
		@Override
		protected Object doInBackground(Object... params) {
			try{
				//flag为1时 不走这个流程 其他标示走这个流程
				if(!SharedPreferenceHelper.getParams(DataMigrationActivity.this,"db_cipher_flag","dataflag").equals("1")){
					if (getCacheParams() != null) {
						Log.i("dbCipher", "开始处理旧有数据");
						
						//加密shareprefrence中的用户信息
						cipherSPInfo();
						
						//处理登录信息
						migrationLoginData();
						//删除其他数据库
						deleteDataBase("appwidget.db");
						deleteDataBase("call.db");
						deleteDataBase("nma.db");
						deleteDataBase("rong_version.db");
						deleteDataBase("workmate.db");
						deleteDataBase("_CALENDAR.db");
					}
				}
				//更新标识
				SharedPreferenceHelper.saveParams(DataMigrationActivity.this, "db_cipher_flag","dataflag", "1");
			}catch(Exception e){
				// An exception before the flag is saved leaves the flag unset, so the migration
				// runs again on the next launch; cipherSPInfo catches its own errors and does not
				// reach here.
				e.printStackTrace();
				return false;
			}
			
			return true;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The Boolean returned above decides the outcome: true reports 1004 to the caller and
			// closes the activity, and false only shows the toast and keeps it open.
			if((Boolean)result){
				DataMigrationActivity.this.setResult(1004);
				DataMigrationActivity.this.finish();
			}else{
				showToast(DataMigrationActivity.this,"加密缓存数据失败，请重新安装，给您带来不便请",Constants.TOAST_TYPE.ALERT,1);
			}
		}
	}
}
