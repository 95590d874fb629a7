/*
 * Shows the signature images passed in the launch intent as a thumbnail strip with one enlarged
 * image, lets the user delete the selected image on the server, and returns the chosen position.
 * The strip's change and click listeners both set currentIndex, which the delete and confirm
 * buttons read. A successful delete removes the entry from the shared list and rebuilds the
 * strip's adapter, or closes the screen when no images are left. Back returns RESULT_CANCELED.
 */
package com.bribetor.components.imagepreview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.DocClient;
import com.bribetor.androidnma.domain.ImagePriviewBean;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.ImageHelper;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

public class ImagePreviewActivity extends BaseActivity {

	/**
	 * Replaced by the "imageList" extra in onCreate; that same list object is given to the adapter
	 * and edited on delete.
	 */
	private ArrayList<ImagePriviewBean> mDatas = new ArrayList<>();
	private HorizontalScrollViewAdapter mAdapter;
	private MyHorizontalScrollView mHorizontalScrollView;
	private ScaleImageView mImg;
	private ImageView deleteTV;
	/**
	 * Position of the image on show; it is 0 until a strip listener reports a change.
	 */
	private int currentIndex;
	/**
	 * Passed unchanged from the launch intent to the result.
	 */
	private String signId;
	
	
	private DocClient docClient = new DocClient();
	@Override
	public void onBackPressed() {
		// Returns no data, so the caller gets neither an index nor an id.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_imagepriview);
		signId = getIntent().getStringExtra("currentSignId");
		
		initCommonTopOptBar(new String[]{"意见预览"}, "确定", true, false);
		commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm returns the selected position and the incoming sign id with RESULT_OK.
				Intent intent = new Intent();
				intent.putExtra("currentIndex",currentIndex);
				intent.putExtra("currentSignId",	signId);
				setResult(RESULT_OK,intent);
				finish();
			}
		});
		mDatas = getIntent().getParcelableArrayListExtra("imageList");

		mImg = (ScaleImageView) findViewById(R.id.id_content);
		
		deleteTV = (ImageView) findViewById(R.id.del);
		deleteTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guards against an empty list; the id sent for deletion is the selected image's
				// own id, not signId.
				if(mDatas.size()>0&&(mDatas.get(currentIndex)!=null)){
					String signImageId = mDatas.get(currentIndex).getImageId();
					deleteSignImage(signImageId);
				}
			}
		});

		mHorizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.id_horizontalScrollView);
		mAdapter = new HorizontalScrollViewAdapter(this, mDatas);
		mHorizontalScrollView.setCurrentImageChangeListener(new MyHorizontalScrollView.CurrentImageChangeListener() {
			@Override
			public void onCurrentImgChanged(int position, View viewIndicator) {
				currentIndex = position;
				// The image URL is put in the view's tag before ImageHelper.displayImage is called
				// on that view.
				mImg.setTag(mDatas.get(position).getImageUrl());
				mImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				ImageHelper.displayImage(mImg);
				// Items flagged to show the bottom strip get the border highlight and the right
				// button; others clear the highlight and hide the strip and delete button.
				if(mDatas.get(position).isShowBottom()){
					viewIndicator.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.image_preview_boder));
					initCommonTopOptBar(new String[]{"意见预览"}, "确定", true, false);
					mHorizontalScrollView.setVisibility(View.VISIBLE);
				}else{
					viewIndicator.setBackgroundDrawable(null);
					initCommonTopOptBar(new String[]{"意见预览"}, "确定", false, false);
					deleteTV.setVisibility(View.GONE);
					mHorizontalScrollView.setVisibility(View.GONE);
				}
			}
		});
		mImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mHorizontalScrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {

			@Override
			public void onClick(View view, int position) {
				// Same steps as the change listener, except that items without the bottom strip
				// get empty right-button text.
				currentIndex = position;
				mImg.setTag(mDatas.get(position).getImageUrl());
				mImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				ImageHelper.displayImage(mImg);
				
				if(mDatas.get(position).isShowBottom()){
					mHorizontalScrollView.setVisibility(View.VISIBLE);
					view.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.image_preview_boder));
					initCommonTopOptBar(new String[]{"意见预览"}, "确定", true, false);
				}else{
					view.setBackgroundDrawable(null);
					initCommonTopOptBar(new String[]{"意见预览"}, "", false, false);
					deleteTV.setVisibility(View.GONE);
					mHorizontalScrollView.setVisibility(View.GONE);
				}
			}
		});
	

		// Both listeners are set before the adapter is attached.
		mHorizontalScrollView.initDatas(mAdapter);

	}

	/**
	 * The parameter shadows the signId field; the value posted is the image id chosen by the
	 * delete button.
	 */
	private void deleteSignImage(String signId) {
		
		String mSignId = signId;
		AsyncHttpclient.post("/resources/signature/delete",docClient.deleteSignImage(mSignId),new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				progressDialog = CustomProgressDialog.show(ImagePreviewActivity.this, "","正在删除,请稍候...");
			}
				
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				try {
					LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString
							+ "|||错误：" + throwable.getMessage());
					showToast(activity, "删除失败!", Constants.TOAST_TYPE.ALERT, 1);
				} catch (Exception e) {
					LogUtils.e(e.getMessage());
				} finally {
					// The dialog is dismissed on every failure path; no button state is restored
					// here.
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}
			}
				
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					resInfo = getResult(responseString);
					// A getSuccess of 0 means deleted and the entry at currentIndex is removed.
					// Deleting index 1 of 3 leaves 2, and the strip is rebuilt with a new adapter
					// over the same list. Removing the last entry finishes without setting a
					// result, so the caller sees the default RESULT_CANCELED.
					if(resInfo!=null&&resInfo.getSuccess()==0){
						mDatas.remove(currentIndex);
						if(mDatas.size()==0){
							finish();
						}else{
							mAdapter = new HorizontalScrollViewAdapter(ImagePreviewActivity.this,mDatas);
							mHorizontalScrollView.initDatas(mAdapter);
						}
					}else{
						// Any other outcome sets RESULT_OK and shows the server message, falling
						// back to a retry prompt when msg is blank.
						setResult(RESULT_OK);
						if(StringHelper.isBlank(msg)){
							msg="删除失败，请重试！";
						}
						requestFailTips(resInfo,msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}
			}
		},true);
	}

}
