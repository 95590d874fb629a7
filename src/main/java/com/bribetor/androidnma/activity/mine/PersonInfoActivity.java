/*
 * Shows the signed-in user's profile from the shared Cache fields and lets the user change the
 * avatar and the signature. For the avatar, the user picks a picture from the album or camera. It
 * is passed to the system crop activity, and the cropped bitmap is saved as a PNG named after the
 * session id. An upload screen is then started for it. The signature is edited in a dialog and
 * posted to the server, and only a confirmed save updates the label and Cache. On leaving, the
 * result intent tells the caller which of the two changed.
 */
package com.bribetor.androidnma.activity.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.file.FileUploadActivity;
import com.bribetor.androidnma.client.MineClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.AsyncImageLoader;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.FileHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;

/**
 * 查看、修改个人信息
 */
public class PersonInfoActivity extends BaseActivity implements OnClickListener {

	/**
	 * Used by modifySign to inflate the signature dialog layout.
	 */
	private LayoutInflater mInflater;
	private TextView mUserNameTV;//用户名
	private TextView mUserSignTV;//签名
	private TextView mUserPhoneTV;//个人电话
	private TextView mUserOfficePhoneTV;//办公电话
	private TextView mUserDeptTV;//所在单位
	private ImageView mUserIconIV;//用户头像图标
	private LinearLayout mUserSignLL;
	private EditText mUserSignET;
	private AlertDialog.Builder builder;
	/**
	 * Read by the dialog's own button listeners to dismiss it, so it is assigned before the dialog
	 * is shown.
	 */
	private AlertDialog dialog;
	/**
	 * Signature text when the dialog opened, compared with the edited text so an unchanged submit
	 * sends nothing.
	 */
	private String mUserSign;
	/**
	 * Edited text awaiting the server, copied to the label and Cache only after a successful
	 * reply.
	 */
	private String mUserSignTemp;
	private String fileBasePath;
	/**
	 * Together with fileBasePath this gives the avatar path: HEADER_PATH plus the session id and
	 * ".png".
	 */
	private String fileName;

    /**
     * Codes 1, 2 and 3 for camera, album and crop. onActivityResult matches the literal values 1,
     * 2 and 3, so they must stay in step.
     */
    private final int REQUEST_CODE_CAMERA = 0x01;
    private final int REQUEST_CODE_ALBUM = REQUEST_CODE_CAMERA+1;
    private final int REQUEST_CODE_CROP_PHOTO = REQUEST_CODE_ALBUM+1;
	
    private MineClient mClient = new MineClient();
    
    /**
     * Both flags start false and are reported to the caller by back().
     */
    private boolean mIsIconModify = false;
    private boolean mIsSignModify = false;
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_personal_information);
		activity = this;
		mInflater = LayoutInflater.from(activity);
		initLayout();
	}

	private void initLayout() {
		commonTopBackTV = (Button) findViewById(R.id.common_top_panel_right_btn);
		// 初始化通用头部
		commonTopBackTV = (Button) findViewById(R.id.common_top_panel_left_btn);
		// Invisible views take no clicks, so leaving normally goes through onBackPressed.
		commonTopBackTV.setVisibility(View.INVISIBLE);
		initCommonTopBar("个人信息");
		mUserNameTV = (TextView) findViewById(R.id.mine_person_infor_user_name_tv);
		mUserSignTV = (TextView) findViewById(R.id.mine_person_infor_sign_tv);
		mUserPhoneTV = (TextView) findViewById(R.id.mine_person_infor_phone_tv);
		mUserOfficePhoneTV = (TextView) findViewById(R.id.mine_person_infor_office_phone_tv);
		mUserDeptTV = (TextView) findViewById(R.id.mine_person_infor_dept_tv);
		mUserIconIV = (ImageView) findViewById(R.id.mine_person_infor_user_icon_iv);
		mUserSignLL = (LinearLayout) findViewById(R.id.mine_person_infor_sign_ll);
		
		mUserNameTV.setText(Cache.USER_NAME);
		mUserSignTV.setText(Cache.SIGNATURE);
		mUserPhoneTV.setText(Cache.USER_PHONE);
		mUserOfficePhoneTV.setText(Cache.OFFICE_PHONE);
		mUserDeptTV.setText(Cache.DEPTS);
		
		// The avatar directory is created up front so both the camera output and the cropped save
		// can write into it.
		fileBasePath= FileHelper.HEADER_PATH;
		fileName = Cache.SID+".png";
		File destDir = new File(fileBasePath); 
		if (!destDir.exists()) { 
			destDir.mkdirs(); 
		}
		File deFile = new File(fileBasePath+fileName);
	    // A saved avatar file wins over the download address. The address is used only when no
	    // file exists and it is non-empty, with the default icon when loading yields null.
	    if (deFile.exists()) {
	    	Drawable d = Drawable.createFromStream(FileHelper.loadFileNew(fileBasePath+fileName), "src");
	    	mUserIconIV.setBackgroundDrawable(d);
	    }else if(!TextUtils.isEmpty(Cache.PHOTO_DOWNLOAD_ADDRESS)){
	        	AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
	            asyncImageLoader.loadDrawableLocaleFile(Cache.PHOTO_DOWNLOAD_ADDRESS, mUserIconIV, false, new AsyncImageLoader.ImageCallback() {
	                @Override
	                public void imageLoaded(Drawable imageDrawable, View imageView, String imageUrl) {
	                    if (null != imageDrawable) {
	                    	imageView.setBackgroundDrawable(imageDrawable);
	                    } else {
	                    	imageView.setBackgroundResource(R.drawable.mine_person_infor_icon);
	                    }
	                }
	            },3);
	    }
		
		mUserIconIV.setOnClickListener(this);
		mUserSignLL.setOnClickListener(this);
		commonTopBackTV.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_top_panel_left_btn:
			back();
			break;
		case R.id.mine_person_infor_user_icon_iv:
			modifyUserIcon();
			// The icon is disabled for 500 ms so a quick double tap cannot open two chooser
			// dialogs.
			v.setEnabled(false);
			final View vv = v;
			v.postDelayed(new Runnable() {
				@Override
				public void run() {
					vv.setEnabled(true);
				}
			}, 500);
			break;
		case R.id.mine_person_infor_sign_ll:
			modifySign();
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		// back() sets the result before finishing so the caller gets the modify flags;
		// super.onBackPressed then has nothing left to finish.
		back();
		super.onBackPressed();
	}
	private void back(){
		intent = new Intent();
		// Signature extras are added only when the signature changed, while the icon flag is
		// always sent. For example, an avatar-only change yields mIsIconModify=true and no
		// user_sign.
		if(mIsSignModify){
			intent.putExtra("user_sign", mUserSignTV.getText().toString());
			intent.putExtra("mIsSignModify", mIsSignModify);
		}
		intent.putExtra("mIsIconModify", mIsIconModify);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled picks, captures and crops end here without changing any state.
		if(resultCode != RESULT_OK)
			return ;
		
        switch (requestCode) {
        case 1://拍照
        	File temp = new File(fileBasePath+fileName);
            // When the camera wrote the avatar file, the crop reads it by URI. On the excluded
            // device model, or when no file exists, the thumbnail bitmap in the "data" extra is
            // cropped instead.
            if(temp.exists() && !AndroidHelper.getModel().equals("Coolpad 5891")){
                startPhotoZoom(Uri.fromFile(temp));
        	}else{
        		Bitmap cameraBitmap = (data != null && data.getExtras() != null) ? (Bitmap) data.getExtras().get("data") : null;
                if (cameraBitmap != null) {
                    startPhotoZoom(cameraBitmap);
                }
        	}
        	break;
        case 2://相册
        	// On the excluded device model the picked image is decoded to a bitmap first and
        	// passed to the crop as an extra, not as a URI.
        	if(data != null && !AndroidHelper.getModel().equals("Coolpad 5891")){ //兼容酷派 5891
                startPhotoZoom(data.getData());
        	}else if(data != null){
                try {
    				Bitmap bm = MediaStore.Images.Media.getBitmap(activity.getContentResolver(),
    				data.getData());
    				startPhotoZoom(bm);
    			} catch (FileNotFoundException e) {
    				e.printStackTrace();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
        	}
        	break;
        case 3://截图
            // The crop result carries the bitmap inline because the crop intents ask for
            // return-data.
            if (data != null) {
            	setPicToView(data);
            }
            break;
		}
	}
	
	/**
	 * 保存裁剪后的图片数据
	 * @param picData
	 */
	private void setPicToView(Intent picData) {
		Bundle extras = picData.getExtras();
		// Without extras there is no bitmap, so nothing is shown, saved or uploaded.
		if (extras != null) {
		Bitmap photo = extras.getParcelable("data");
		Drawable drawable = new BitmapDrawable(photo);
		mUserIconIV.setImageDrawable(drawable);
		mUserIconIV.setBackgroundColor(Color.WHITE);
		// Overwrites the avatar file at the path the camera also writes to.
		File file = new File(fileBasePath, fileName);
		try {
			FileOutputStream fop=new FileOutputStream(file);
			if(fop!=null && photo!=null){
				Matrix matrix = new Matrix();
				matrix.postScale(1f, 1f);
				photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(),photo.getHeight(), matrix, true);
				// PNG is lossless, so the quality argument of 100 does not change the output.
				photo.compress(Bitmap.CompressFormat.PNG, 100, fop);
				fop.flush();
				fop.close();
				// The upload starts only after the file is flushed and closed, since the upload
				// screen reads it from that same path.
				upload();
				mIsIconModify = true;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		}
	}
	/**
	 * 异步上传
	 */
	private void upload() {
		Intent intent = new Intent(activity, FileUploadActivity.class);
		intent.putExtra("uploadType", 2);
		// The upload screen receives the saved avatar path, and the other two extras are fixed
		// values.
		intent.putExtra("img_path", fileBasePath+fileName);
		intent.putExtra("appCode", "9004");
		activity.startActivity(intent);
	}

	/**
     * 直接裁剪选择图片
     * @param uri 选择的图片Uri
     */
    private void startPhotoZoom(Uri uri) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // 设置裁剪  
            intent.putExtra("crop", "true");  
            // The crop aims at a 24:25 box but outputs 100x100 pixels. Because return-data is
            // true, the result comes back inline in the "data" extra that setPicToView reads.
            intent.putExtra("aspectX", 24);  
            intent.putExtra("aspectY", 25);  
            intent.putExtra("outputX", 100);  
            intent.putExtra("outputY", 100);
         // 取消人脸识别  
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("scale", true);//黑边
            intent.putExtra("scaleUpIfNeeded", false);//黑边
            intent.putExtra("return-data", true);  
            // 3 is the crop request code handled in onActivityResult.
            startActivityForResult(intent, 3);  
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * 直接裁剪拍照图片
     * @param data 要裁剪的图片
     */
    private void startPhotoZoom(Bitmap data) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setType("image/*");
            
            // 设置裁剪  
            intent.putExtra("data", data);
            intent.putExtra("crop", "true");  
            intent.putExtra("aspectX", 24);  
            intent.putExtra("aspectY", 25);  
            intent.putExtra("outputX", 100);  
            intent.putExtra("outputY", 100);
         // 取消人脸识别  
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("scale", true);//黑边
            intent.putExtra("scaleUpIfNeeded", false);//黑边
            intent.putExtra("return-data", true);  
            startActivityForResult(intent, 3);  
        }catch(Exception e){
            e.printStackTrace();
        }
    }
	/**
	 * 修改签名Dialog
	 */
	private void modifySign() {
		View view = mInflater.inflate(R.layout.mine_person_infor_modify_sign, null);
		mUserSignET = (EditText) view.findViewById(R.id.mine_person_infor_modify_sign_et);
		Button signSubmit = (Button) view.findViewById(R.id.mine_person_infor_modify_submit);
		Button signCancel = (Button) view.findViewById(R.id.mine_person_infor_modify_cancel);
		
		// The current label text is the baseline for the unchanged-text check in the submit
		// listener.
		mUserSign = mUserSignTV.getText().toString();
		mUserSignET.setText(mUserSign);

		//修改签名
		signSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mUserSignTemp = mUserSignET.getText().toString();
				if(!mUserSign.equals(mUserSignTemp)){
					new ModifyUserSignAsy().execute(mUserSignTemp);
				}
				dialog.dismiss();
			}
		});
		//取消修改
		signCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// The dialog field is assigned before show, so the submit and cancel listeners above can
		// dismiss it.
		builder = new AlertDialog.Builder(activity);
		dialog = builder.create();
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}

	/**
	 * 修改用户头像
	 */
	private void modifyUserIcon(){
		// Album is on the left and camera on the right. Each starts an activity whose result
		// arrives in onActivityResult.
		final com.bribetor.components.AlertDialog dialog = new com.bribetor.components.AlertDialog(activity);
		dialog.setTitle("设置头像").setMsg("请选择头像获取位置：")
			.setLeftBtnText("相册").setRightBtnText("拍照")
			.setLeftBtnListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		            startActivityForResult(intent, REQUEST_CODE_ALBUM);
				}
			}).setRightBtnListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//指定开启系统相机
					File file = null;
					// Except on the excluded device model, any old avatar file is deleted and the
					// camera writes the full photo straight to the avatar path, which case 1 then
					// crops. Without EXTRA_OUTPUT only a thumbnail comes back in the result.
					if(!AndroidHelper.getModel().equals("Coolpad 5891")){
						file = new File(fileBasePath,fileName);
						if(file.exists()){
							file.delete();
						}
						//指定拍照后照片保存的路径
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					}
					 startActivityForResult(intent, REQUEST_CODE_CAMERA);
					 dialog.dismiss();
				}
			});
	}
	
	/**
	 * 修改签名的异步操作
	 */
	private class ModifyUserSignAsy extends TextHttpResponseHandler{
		public void execute(String... params) {
			try {
				AsyncHttpclient.post("/resources/sys/signature", mClient.modifyUserSignParams(params[0]), this, true);
			} catch (Exception e) {
				e.printStackTrace();
				// If the request cannot even be started, failure is reported straight away.
				onPostExecute(false);
			}
		}
		@Override
		public void onStart() {
			progressDialog = CustomProgressDialog.show(activity, "", "正在保存签名,请稍候...", true);
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			boolean result = false;
			try {
				msg = "";
				resInfo = getResult(responseString);
				// A success code of 0 in the parsed reply counts as saved. Any other code, a null
				// result or a parse error reports failure.
				if (null != resInfo && resInfo.getSuccess() == 0) {
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg = "保存签名失败！";
			}
			onPostExecute(result);
		}
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			onPostExecute(false);
		}

		/**
		 * Runs for every outcome and dismisses the progress dialog in finally.
		 */
		protected void onPostExecute(Boolean result) {

			try {
				if (result) {// 成功
					// The label, Cache and modify flag change together only after the server
					// confirms, so back() reports the saved text.
					mUserSignTV.setText(mUserSignTemp);
					Cache.SIGNATURE = mUserSignTemp;
					showToast(activity, "保存签名成功!", Constants.TOAST_TYPE.INFO, 1);
					mIsSignModify = true;
				} else {
					msg = "保存签名失败!";
					showToast(activity, msg, Constants.TOAST_TYPE.ALERT, 1);
				}

			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity, "保存签名失败!", Constants.TOAST_TYPE.ALERT, 1);
			}finally{
				if(progressDialog != null){progressDialog.dismiss();}
			}
		}
	}
	private void modifySign2() {
		View view = mInflater.inflate(R.layout.mine_person_infor_modify_sign, null);
		mUserSignET = (EditText) view.findViewById(R.id.mine_person_infor_modify_sign_et);
		
		mUserSign = mUserSignTV.getText().toString();
		mUserSignET.setText(mUserSign);
		
		final com.bribetor.components.AlertDialog dialog = new com.bribetor.components.AlertDialog(activity);
		dialog.setCustomView(R.layout.notice_audit);
		dialog.setTitle("签名修改").setCustomView(R.layout.mine_person_infor_modify_sign)
			.setLeftBtnText("确定").setRightBtnText("取消")
			.setLeftBtnListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mUserSignTemp = mUserSignET.getText().toString();
					if(!mUserSign.equals(mUserSignTemp)){
						new ModifyUserSignAsy().execute(mUserSignTemp);
					}
					dialog.dismiss();
				}
			}).setRightBtnListener(new OnClickListener() {
				 
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
	}
}
