/*
 * Shows one vote fetched from the server, lets the user pick options and submits the choice, with
 * a pull-down header that reloads the data. onCreate reads the vote ID and calls init, which wires
 * the views and the header, and then CallRestGetDetail posts a detail request. A successful
 * response fills the title, the time and the flags isVote, isJoin and maxSize, and replaces
 * optionList. getData and updateUI then rebuild one radio or checkbox row per option, and
 * addSubmitView sets up the submit button. Row listeners collect item IDs in the shared optList,
 * which the submit button checks before callRestSubmit sends them as one comma-joined string. The
 * header moves through the DONE, PULL_To_REFRESH, RELEASE_To_REFRESH and REFRESHING states as the
 * scroll view is touched, and returns to DONE through onRefreshComplete when a detail request
 * succeeds.
 */
package com.bribetor.androidnma.activity.vote;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.activity.mine.MineNewsPicViewActivity;
import com.bribetor.androidnma.client.VoteClient;
import com.bribetor.components.AlertDialog;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.animation.IOptAnimation;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants.TOAST_TYPE;
import com.bribetor.util.GuideMode;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Uses fields it does not declare itself (activity, handler, intent, resInfo, progressDialog, msg,
 * commonTopOptRightTv, commonTopOptRightBtn) together with helpers such as showToast, getResult
 * and initCommonTopOptBar, all inherited from BaseActivity.
 */
public class VoteViewActivity extends BaseActivity {

	/**
	 * Read from the "voteID" intent extra; when it is null the screen shows an error toast and
	 * closes without sending any request.
	 */
	private String voteId = ""; // 投票ID
	private VoteClient client = new VoteClient(); //用于处理投票相关的请求
	/**
	 * Comma-joined item IDs built by callRestSubmit; back() asks for confirmation before leaving
	 * only while this string is non-empty.
	 */
	private String voteOptIds = ""; // 投票选项的ID
	
	/**
	 * Item IDs currently picked. In radio mode it is cleared and refilled with the single clicked
	 * ID; in checkbox mode IDs are added or removed as boxes toggle. The submit checks read its
	 * size.
	 */
	private List<String> optList = new ArrayList<String>();
	
	/**
	 * Rows from the server's ITEM_LIST, each with ITEM_ID, ITEM_TITLE, ITEM_SCALE and
	 * VOTE_RESULT_LIST; entry k belongs to child view k of voteSub, which is what the radio
	 * listener relies on.
	 */
	private List<Map<String, Object>> optionList = new ArrayList<Map<String, Object>>();
	private List<Map<String, String>> itemList = new ArrayList<Map<String, String>>();
	/**
	 * Voter list of the row being built in updateUI; it is overwritten for each row, and its size
	 * is the voter count shown on that row.
	 */
	private List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
	
	/**
	 * "1" disables every input and hides the submit button; "0", the default when the server omits
	 * IS_VOTE, shows the button.
	 */
	private String isVote = "";
	/**
	 * Filled from the IS_JION key; "0", which is also the default, disables every input.
	 */
	private String isJoin = "";
	/**
	 * Set in updateUI from VOTE_MODE: "0" builds radio rows for a single choice, and any other
	 * value builds checkbox rows.
	 */
	private String voteMode = "";
	
	private TextView titleView;
	private TextView contentView;
	private TextView timeView;
	private LinearLayout voteSub;
	private LinearLayout optionLinearlayout;
	private TextView optionView;
	
	/**
	 * VOTE_MAX_SIZE from the server; in checkbox mode a submit with more than this many IDs is
	 * refused.
	 */
	public int maxSize = 0;
	
	private ProgressBar myProgressRadio;
	private ProgressBar myProgressCheck;
	private LinearLayout mPicLl;
	private ImageView mPicIv ;
	
	/**
	 * Taken from the intent only when the screen is opened from home, and otherwise left at -1; it
	 * is put into the broadcast sent after a successful vote.
	 */
	private int postion = -1;
	/**
	 * When true, leaving sets result code 2300 instead of opening MainActivity.
	 */
	private boolean bIfFromHome = false;
	
	private List<HashMap<String, String>> mMenuList = null;	
	private Map<String,String> mFastLaunchMap = null;
	

	 /**
	  * Image options for the vote picture: cached in memory and on disk, with the default news
	  * picture shown on failure or for an empty URI.
	  */
	 DisplayImageOptions options;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title-bar feature has to be requested before setContentView, which is why this call
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;

		voteId = getIntent().getStringExtra("voteID");
		bIfFromHome = getIntent().getBooleanExtra("bIfFromHome", false);

		setContentView(R.layout.vote_view);
		if(bIfFromHome){
			postion = getIntent().getIntExtra("postion", -1);
		}

		// Both init and the first detail request need a vote ID, so a missing one ends the screen
		// at once.
		if (voteId != null) {
			init();
			// An empty type leaves optionList uncleared before the response replaces it; the
			// refresh actions pass "0" instead.
			CallRestGetDetail("");
		} else {
			showToast(activity, "参数传递错误!", TOAST_TYPE.INFO, 0);
			finish();
		}
	}

	private void init() {
		String[] titles = { "投票详情"};
		// The first top bar has no right-hand text; getData later rebuilds it with the refresh
		// text once the data has arrived.
		initCommonTopOptBar(titles, "", false, false);
		// updateUI inflates its rows with this inflater, so it has to be set before any response
		// arrives.
		inflater = LayoutInflater.from(this);
		titleView = (TextView)findViewById(R.id.vote_title);
		contentView = (TextView)findViewById(R.id.vote_content);
		timeView = (TextView)findViewById(R.id.vote_time);
		optionLinearlayout = (LinearLayout)findViewById(R.id.vote_opt_linearlayout);
		optionView = (TextView)findViewById(R.id.vote_opt);
		voteSub = (LinearLayout)findViewById(R.id.vote_sub_linerLayout);
		mPicLl = (LinearLayout)findViewById(R.id.vote_view_img_ll);
		mPicIv = (ImageView)findViewById(R.id.vote_view_img);


		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.showImageOnFail(R.drawable.mine_news_pic_default)
		.showImageForEmptyUri(R.drawable.mine_news_pic_default).build();
		
		// initHeader looks up R.id.globle in the layout, so it must run after setContentView.
		initHeader();	
		//初始化完成后设置相应的指南页资源
		setGuideMode(GuideMode.VIEW);
		setGuideResId(R.layout.guide_pull_refresh_layout);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isOk = false;
		// Checking the repeat count makes a held back key trigger back() only once.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			back();
			isOk = true;
		} else {
			isOk = super.onKeyDown(keyCode, event);
		}
		return isOk;
	}

	/**
	 * Leaves the screen, asking for confirmation first while voteOptIds holds a pending selection.
	 * Both paths post the same leave routine to the handler. From home it sets result 2300.
	 * Otherwise, when this is the task's root, it opens MainActivity so that closing this screen
	 * does not leave the task empty.
	 */
	private void back() {
		if (!android.text.TextUtils.isEmpty(voteOptIds)) {
			final AlertDialog dialog = new AlertDialog(activity);
			dialog.setTitle("提示")
			.setMsg("离开后您填写的数据将会丢弃，您确定要离开吗？")
			.setLeftBtnText("确定").setRightBtnText("取消")
			.setLeftBtnListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.post(new Runnable() {
						public void run() {
							if(bIfFromHome){
								setResult(StringHelper.stringToInt("2300"));
							}else{
								if (isTaskRoot()) {
									intent = new Intent(activity, MainActivity.class);
									startActivity(intent);
								}
							}
							finish();
						}
					});
					dialog.dismiss();
				}
			}).setRightBtnListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}else{
			handler.post(new Runnable() {
				public void run() {
					if(bIfFromHome){
						setResult(StringHelper.stringToInt("2300"));
					}else{
						if (isTaskRoot()) {
							intent = new Intent(activity, MainActivity.class);
							startActivity(intent);
						}
					}
					finish();
				}
			});

		}
	}

	/**
	 * 调用服务端接口获取投票详情
	 */
	private void CallRestGetDetail(final String type) {
		// Posts the vote ID, wrapped by client.getJoinView, to the detail endpoint; the handler
		// callbacks below update the screen.
		AsyncHttpclient.post("/resources/vote/detail",
				client.getJoinView(voteId),
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						// The dialog goes into the shared progressDialog field, so both onFailure
						// and the finally block below can dismiss it.
						progressDialog = CustomProgressDialog.show(VoteViewActivity.this,"","正在获取数据,请稍候...",false);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						showToast(activity, "获取数据失败!", TOAST_TYPE.INFO, 0);
						if (progressDialog != null)
							progressDialog.dismiss();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						try {
							resInfo = getResult(responseString);
							// A success code of 0 marks a valid response; any other code, or no
							// parsed result, is treated as a deleted vote.
							if (resInfo != null && resInfo.getSuccess() == 0) {
								if(type.equals("0")){
									optionList.clear();
								}
								titleView.setText(resInfo.getString("VOTE_SUBJECT"));
								contentView.setText(resInfo.getString("VOTE_SUBJECT"));
								timeView.setText(resInfo.getString("EXPIRATION_TIME"));
								// A missing IS_VOTE or IS_JION counts as "0", which leaves the
								// submit button visible and the inputs disabled.
								isVote = resInfo.getString("IS_VOTE") == null ? "0":resInfo.getString("IS_VOTE");
								isJoin = resInfo.getString("IS_JION") ==null ? "0":resInfo.getString("IS_JION");
								// A missing or non-numeric VOTE_MAX_SIZE throws here; the catch
								// below shows the exception message instead of the rows.
								maxSize = Integer.parseInt(resInfo.getString("VOTE_MAX_SIZE"));
								optionList = resInfo.getList3("ITEM_LIST");
								// Held in a final local so the click listener can open the same
								// URL later.
								final String p = resInfo.getString("PIC_URL");
								if(!TextUtils.isEmpty(p)){
									mPicLl.setVisibility(View.VISIBLE);
								    ImageLoader.getInstance().displayImage(p, mPicIv,options);
								    mPicIv.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(activity,MineNewsPicViewActivity.class);
											ArrayList<String> picList = new ArrayList<String>();
											picList.add(p);
											// The picture viewer gets a one-element list and
											// starts at index 0.
											intent.putStringArrayListExtra("PIC_RES", picList);
											intent.putExtra("position", 0);
											startActivity(intent);
										}
									});
								}
								// Rows are built first, then the submit button is shown or hidden
								// using the isVote just read.
								getData();
								addSubmitView();

							} else {
								// -1 is Activity.RESULT_OK; the screen then closes, opening
								// MainActivity first when it is the task root.
								setResult(-1);
								showToast(activity, "该数据可能已不存在!", TOAST_TYPE.INFO, 0);
								if (isTaskRoot()) {
									intent = new Intent(activity, MainActivity.class);
									startActivity(intent);
								}
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast(activity, e.getMessage(), TOAST_TYPE.INFO, 0);
							if (isTaskRoot()) {
								intent = new Intent(activity, MainActivity.class);
								startActivity(intent);
								finish();
							}
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							// Resets the pull-down header in finally, so a header left in
							// REFRESHING is cleared even when handling the response throws.
							onRefreshComplete();
						}
					}

				}, true);
	}
	
	/**
	 * 更新UI
	 */
	public void updateUI(){
		
		// Reads VOTE_MODE from resInfo, so this must run right after a successful detail response
		// and before any other request replaces resInfo.
		voteMode = resInfo.getString("VOTE_MODE");
		
		// Clearing first keeps a refresh from adding a second set of rows.
		voteSub.removeAllViews();
		
		if(voteMode.equals("0")){
			for(int i = 0; i < optionList.size(); i++){
				
				final View view = inflater.inflate(R.layout.vote_add_detail_radio, null);
				
				
				final TextView optionView = (TextView)view.findViewById(R.id.vote_option_title_radio);
				myProgressRadio = (ProgressBar)view.findViewById(R.id.ProgressBarRadio);
				final TextView numView = (TextView)view.findViewById(R.id.vote_img_num);
				final RadioButton radioButton = (RadioButton)view.findViewById(R.id.vote_img_radio);
				// Makes the rows act as one radio group across separate layouts. It walks the
				// children of voteSub by index and matches each position's ITEM_ID against the
				// clicked button's tag. For tags A, B and C, clicking B unchecks A and C and
				// leaves optList as [B].
				radioButton.setOnClickListener( new OnClickListener() {
			    	public void onClick(View arg0) {
			    		voteOptIds = "";
			    		optList.clear();
			    		for (int k = 0; k < voteSub.getChildCount(); k++) {
			    			if (!radioButton.getTag().equals(optionList.get(k).get("ITEM_ID"))) {
								((RadioButton)voteSub.getChildAt(k).findViewById(R.id.vote_img_radio)).setChecked(false);
			    			} else {
			    				radioButton.setChecked(true);
			    				voteOptIds = optionList.get(k).get("ITEM_ID").toString();
	    						optList.add(voteOptIds);
			    				// voteOptIds is emptied again, so the radio choice is kept only in
			    				// optList.
			    				voteOptIds = "";
							}
			        	}
					}
			    });
				
				// Bar colours cycle every five rows; for example, row 7 gives 7 % 5 = 2 and so
				// uses drawable 03.
				if(i % 5 == 0){
					myProgressRadio.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_drawable_vote_01));
				}
				if(i % 5 == 1){
					myProgressRadio.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_drawable_vote_02));
				}
				if(i % 5 == 2){
					myProgressRadio.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_drawable_vote_03));
				}
				if(i % 5 == 3){
					myProgressRadio.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_drawable_vote_04));
				}
				if(i % 5 == 4){
					myProgressRadio.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_drawable_vote_05));
				}
				
				// ITEM_SCALE is turned to text and parsed as the bar's progress value, so "35"
				// gives 35; text that is not a number throws out of updateUI.
				String strp = String.valueOf(optionList.get(i).get("ITEM_SCALE")) ;
				Integer percent = Integer.parseInt(strp);
				
				percent = percent == null?0:percent;
				
				myProgressRadio.setProgress(percent);  //进度
				
				String optionTitle = (String)optionList.get(i).get("ITEM_TITLE"); //投票项标题
				Object res = optionList.get(i).get("VOTE_RESULT_LIST");
				// Unchecked cast of the row's voter list; its size is the count shown in numView.
				resultList = (List<Map<String, String>>) res;
				int size = resultList.size();
				radioButton.setTag(optionList.get(i).get("ITEM_ID"));
				// If the current SID appears among this option's voters, the option is shown as
				// chosen and locked.
				for(Map<String, String> map : resultList){
					if(map.get("USER_ID").equals(Cache.SID)){
						radioButton.setChecked(true);
						radioButton.setEnabled(false);
						break;
					}
				}
				
				// Either having voted already or not having joined locks the input, whatever the
				// voter list says.
				if(isVote.equals("1")){
					radioButton.setEnabled(false);
				}
				
				if(isJoin.equals("0")){
					radioButton.setEnabled(false);
				}
				
				numView.setText(String.valueOf(size));
				optionView.setText(optionTitle);
				
				voteSub.addView(view);
			}
		}else{
		  
			// Checkbox mode shows the limit line, for example "最多可投3项" when maxSize is 3.
			optionLinearlayout.setVisibility(View.VISIBLE);
			optionView.setText("最多可投"+maxSize+"项");

			for(int i = 0; i < optionList.size(); i++){
				final View view = inflater.inflate(R.layout.vote_add_detail_checkbox, null);
				
				final TextView optionView = (TextView)view.findViewById(R.id.vote_option_title_check);
				final TextView numView = (TextView)view.findViewById(R.id.vote_img_num);
				
				Object res = optionList.get(i).get("VOTE_RESULT_LIST");
				resultList = (List<Map<String, String>>) res;
				int size = resultList.size();
				final CheckBox checkButton = (CheckBox)view.findViewById(R.id.vote_img_check);
				checkButton.setTag(optionList.get(i).get("ITEM_ID"));
				
				// Android toggles a CheckBox before calling onClick, so isChecked here is the new
				// state. Checking adds the tagged ID to optList and unchecking removes it. No
				// limit is enforced while ticking, and maxSize is checked only at submit.
				checkButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if(checkButton.isChecked()){
							for(int j = 0; j < optionList.size(); j++){
					    		if(checkButton.getTag().equals(optionList.get(j).get("ITEM_ID"))){
					    			optList.add((String) optionList.get(j).get("ITEM_ID"));
					    			checkButton.setChecked(true);
					    		}
					    	}
						}else{
							for(int j = 0; j < optionList.size(); j++){
					    		if(checkButton.getTag().equals(optionList.get(j).get("ITEM_ID"))){
					    			optList.remove(optionList.get(j).get("ITEM_ID"));
					    			checkButton.setChecked(false);
					    		}
					    	}
						}
					}
				});
				
				myProgressCheck = (ProgressBar)view.findViewById(R.id.ProgressBarCheck);
				if(i % 5 == 0){
					myProgressCheck.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_drawable_vote_01));
				}
				if(i % 5 == 1){
					myProgressCheck.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_drawable_vote_02));
				}
				if(i % 5 == 2){
					myProgressCheck.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_drawable_vote_03));
				}
				if(i % 5 == 3){
					myProgressCheck.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_drawable_vote_04));
				}
				if(i % 5 == 4){
					myProgressCheck.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_drawable_vote_05));
				}
				
				String strp = String.valueOf(optionList.get(i).get("ITEM_SCALE")) ;
				Integer percent = Integer.parseInt(strp);
				
				percent = percent == null?0:percent;
				
				myProgressCheck.setProgress(percent);  //进度
				
				for(Map<String, String> map : resultList){
					if(map.get("USER_ID").equals(Cache.SID)){
						checkButton.setChecked(true);
						checkButton.setEnabled(false);
						break;
					}
				}
				
				
				if(isVote.equals("1")){
					checkButton.setEnabled(false);
				}
				
				if(isJoin.equals("0")){
					checkButton.setEnabled(false);
				}
				
				numView.setText(String.valueOf(size));
				String optionTitle = (String)optionList.get(i).get("ITEM_TITLE");
				optionView.setText(optionTitle);
				voteSub.addView(view);
			}
			
		}
		voteSub.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 是否显示提交按钮
	 */
	private void addSubmitView(){
		// The button is offered only while the user has not voted; after a vote it is hidden.
		if(isVote.equals("0")){
			findViewById(R.id.submit).setVisibility(View.VISIBLE);
			Button submit = ((Button)findViewById(R.id.submit_btn));
			
			submit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// An empty selection is refused. Radio mode submits only with exactly one ID,
					// and checkbox mode submits only when the count does not exceed maxSize. Any
					// other case does nothing. For example, with maxSize 2 and optList [a, b, c],
					// the check 2 < 3 shows the limit toast.
					if(optList.size() == 0){
						showToast(activity, "您没有选择投票项！", TOAST_TYPE.INFO, 0);
					}else if(voteMode.equals("0") && optList.size() == 1){
						callRestSubmit();
					}else if(voteMode.equals("1")){
						if(maxSize < optList.size()){
							showToast(activity, "超出最大的可投票项数！", TOAST_TYPE.INFO, 0);
						}else{
							callRestSubmit();
						}
					}
				}
			});
		}else{
			findViewById(R.id.submit).setVisibility(View.GONE);
		}
	}
	
	/**
	 * 调用服务端接口提交投票
	 */
	private void callRestSubmit() {
		
		// Joins the IDs and then drops the trailing comma: [a, b] gives "a,b," and then "a,b".
		if(optList != null && optList.size() > 0){
			voteOptIds = "";
			for(int i = 0; i < optList.size(); i++){
				voteOptIds += optList.get(i) + ",";
			}
			voteOptIds = voteOptIds.substring(0,voteOptIds.length()-1);
		}
		
		// voteOptIds is rebuilt from an empty string on each submit, so a second submit on the
		// same screen sends only the current selection.
		AsyncHttpclient.post("/resources/vote/vote",
				client.subVote(voteId,voteOptIds),
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						progressDialog = CustomProgressDialog.show(VoteViewActivity.this,"","正在投票,请稍候...",false);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						// A failed request closes the screen with RESULT_OK (-1), first opening
						// MainActivity when this is the task root.
						showToast(activity, "投票失败", TOAST_TYPE.INFO, 0);
						if(progressDialog != null)
							progressDialog.dismiss();
						setResult(-1);
						if(isTaskRoot()){
							intent = new Intent(activity, MainActivity.class);
							startActivity(intent);
						}
						finish();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						try {
							resInfo = getResult(responseString);
							// On success a REFRESH_OFFICE_LIST broadcast carries postion so
							// receivers can refresh their lists.
							if (resInfo != null && resInfo.getSuccess() == 0) {
								Intent intent = new Intent();
								intent.setAction("com.bribetor.REFRESH_OFFICE_LIST");
								intent.putExtra("postion", postion);
								sendBroadcast(intent);
								showToast(activity, "投票成功!", TOAST_TYPE.INFO, 0);
							} else {
								// msg is the inherited field; when it is empty, a default failure
								// text is shown instead.
								if(msg.equals("")){
									msg = "投票失败！";
								}
								showToast(activity, msg, TOAST_TYPE.INFO, 0);
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast(activity, e.getMessage(), TOAST_TYPE.INFO, 0);
						} finally {
							if(progressDialog != null)
								progressDialog.dismiss();
							// The screen closes only after a successful vote; on failure it stays
							// open so the user can change the selection and submit again.
							if (resInfo !=null && resInfo.getSuccess() == 0) {
								setResult(-1);
								if (isTaskRoot()) {
									intent = new Intent(activity, MainActivity.class);
									startActivity(intent);
								}
								finish();
							} 
						}
					}

				}, true);
	}
	
	/**
	 * Wires the top bar's text action to a refresh with type "0", rebuilds the bar with the
	 * refresh label, shows the text in place of the right button, and then rebuilds the option
	 * rows.
	 */
	public void getData(){
		commonTopOptRightTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CallRestGetDetail("0");
				
			}
		});
		String[] titles = { "投票详情"};
		initCommonTopOptBar(titles, "刷新", false, false);
		commonTopOptRightBtn.setVisibility(View.GONE);
		commonTopOptRightTv.setVisibility(View.VISIBLE);

		updateUI();
	}

	
	// ----------------------------------------------------------------------------按钮的子节点请求服务资源动画实现----------------------------------------------------------------------------//
	private class OptAnimation implements IOptAnimation {
		@Override
		public void disApear(String tag) {
			disappear();
		}

		@Override
		public void toActivity(String tag) {
			Intent intent = new Intent();
			if (tag.equals("submit")) {// 提交
				if(optList.size() == 0){
					showToast(activity, "您没有选择投票项！", TOAST_TYPE.INFO, 0);
				}else if(voteMode.equals("0") && optList.size() == 1){
					callRestSubmit();
				}else if(voteMode.equals("1")){
					if(maxSize < optList.size()){
						showToast(activity, "超出最大的可投票项数！", TOAST_TYPE.INFO, 0);
					}else{
						callRestSubmit();
					}
				}
		    } else if(tag.equals("refresh")){
		    	CallRestGetDetail("0");
		    }
		}
	}
	
	/**
	 * 删除
	 * 
	 */
	private class VoteDelTask extends AsyncTask<String, Integer, Boolean> {
		private String msg = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = CustomProgressDialog.show(VoteViewActivity.this,"","正在删除数据,请稍候...",false);

		}

		@Override
		protected Boolean doInBackground(String... arg0) {

			try {
				resInfo = client.delVote(voteId);
				if (resInfo != null && resInfo.getSuccess() == 0) {
					return true;
				} else {
					msg = resInfo.getMsg();
				}
			} catch (Exception e) {
				msg = e.getMessage();
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			try {
				if (result) {
					showToast(activity, msg, TOAST_TYPE.INFO, 0);
					if (isTaskRoot()) {
						intent = new Intent(activity, MainActivity.class);
						startActivity(intent);
					}
					finish();
				}else{
					showToast(activity, msg, TOAST_TYPE.INFO, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity, e.getMessage(), TOAST_TYPE.INFO, 0);
			} finally {
				if(progressDialog != null)
					progressDialog.dismiss();
			}
		}

	}
	
	/**
	 * Header states used by the touch listener and changeHeaderViewByState; DONE is the resting
	 * state with the header hidden.
	 */
	private static final int RELEASE_To_REFRESH = 0;
	private static final int PULL_To_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	/** 最后更新时的时间 **/
	private TextView lastUpdateTxt;
	/** 提示文字内容 **/
	private TextView tipsTxt;
	/** 头布局对象 **/
	private LinearLayout header;
	/** 头布局的高度 **/
	private int headerHeight;
	/** header 当前的顶部padding **/
	private int lastHeaderPadding;
	/** 头部动画对象 **/
	private RotateAnimation tipsAnimation;
	/** 头部反转动画对象 **/
	private RotateAnimation reverseAnimation;
	/** 加载时候的进度条 **/
	private ProgressBar headProgress;
	/** 下拉刷新箭头布局 **/
	private ImageView arrowImg;
	/** header 的刷新状态 **/
	private int headerState;
	/** 上下箭头转换的标志位 **/
	private boolean isBack;
	/** inflater对象 **/
	private LayoutInflater inflater;
	/** 外层线性布局 **/
	private LinearLayout globleLayout;
	/** 滚动视图 **/
	private ScrollView scrollView;

	/**
	 * 初始化下拉header
	 */
	private void initHeader() {
		// The header is inserted at index 0 of the outer layout, above the scroll view, and hidden
		// by a top padding equal to minus its height; a height of 80 gives a padding of -80.
		globleLayout = (LinearLayout) findViewById(R.id.globle);
		scrollView = (ScrollView) globleLayout.findViewById(R.id.scrollView);
		header = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.drag_drop_header, null);
		// Measuring before the header is attached gives a real getMeasuredHeight, which would
		// otherwise be 0 and leave the header visible.
		measureView(header);
		headerHeight = header.getMeasuredHeight();
		lastHeaderPadding = -1 * headerHeight;
		header.setPadding(0, lastHeaderPadding, 0, 0);
		header.invalidate();

		globleLayout.addView(header, 0);
		headerState = DONE;// 设置header的状态为刷新完成
		isBack = false;
		headProgress = (ProgressBar) header.findViewById(R.id.head_progressBar);
		arrowImg = (ImageView) header.findViewById(R.id.head_arrowImageView);
		arrowImg.setMinimumHeight(50);
		arrowImg.setMinimumWidth(50);
		tipsTxt = (TextView) header.findViewById(R.id.head_tipsTextView);
		lastUpdateTxt = (TextView) header.findViewById(R.id.head_lastUpdatedTextView);

		// 200 ms flips of the arrow between 0 and -180 degrees about its centre; fillAfter keeps
		// the arrow turned when the flip ends.
		tipsAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		tipsAnimation.setInterpolator(new LinearInterpolator());
		tipsAnimation.setDuration(200);
		tipsAnimation.setFillAfter(true);
		reverseAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);

		scrollView.setOnTouchListener(new View.OnTouchListener() {
			private int beginY;

			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 当滑动滚动条再滑动头部视图时，计算差距。
					beginY = (int) ((int) motionEvent.getY() + scrollView.getScrollY() * 1.5);
					break;
				case MotionEvent.ACTION_UP:
					// 当刷新状态 不是 正在刷新 状态
					if (headerState != REFRESHING) {
						switch (headerState) {
							case DONE:
								break;
							case PULL_To_REFRESH:
								headerState = DONE;
								lastHeaderPadding = -1 * headerHeight;
								header.setPadding(0, lastHeaderPadding, 0, 0);
								changeHeaderViewByState();
								break;
							case RELEASE_To_REFRESH:
								isBack = false;
								headerState = REFRESHING;
								changeHeaderViewByState();
								onRefresh();
								break;
							default:
								break;
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// 向下拉scrollView响应,同时响应多次Action_MOVE事件，
					// 但是其值的滚动距离相差的十分悬殊导致用户体验不好
					// 解决方案使用以下除2方式，降低padding的差值，使其变平稳顺滑
					if (scrollView.getScrollY() == 0 || lastHeaderPadding > -1 * headerHeight) {
						if (headerState != REFRESHING) {// 当刷新状态 不是 正在刷新 状态
							// The drag distance is halved to smooth the movement. With a header
							// height of 80, a 200 px drag gives 100, so the padding is -80 + 100 =
							// 20, which is above 0 and means RELEASE_To_REFRESH. A 120 px drag
							// gives -20, which means PULL_To_REFRESH.
							int position = (int) (motionEvent.getY() - beginY);
							if(position > 0){
								position = position / 2;
								lastHeaderPadding = -1 * headerHeight+position;
								header.setPadding(0, lastHeaderPadding, 0, 0);
								if(lastHeaderPadding > 0){
									headerState = RELEASE_To_REFRESH;
									// isBack makes the flip animation run once per crossing of the
									// threshold instead of on every move event.
									if(!isBack){
										isBack = true;
										changeHeaderViewByState();
									}
								}else{
									headerState = PULL_To_REFRESH;
									changeHeaderViewByState();
								}
							}
						}
					}
					break;
				default:
					break;
				}
				// The touch is consumed while the header is showing and not refreshing, so the
				// scroll view does not scroll under the drag.
				if(lastHeaderPadding > -1 * headerHeight && headerState != REFRESHING){
				    return true;
				}
				return false;
			}
		});
	}

	/**
	 * 下拉刷新数据 调用服务端刷新数据
	 */
	private void onRefresh() {
		// Pull-down reloads pass an empty type, unlike the refresh button, which passes "0".
		CallRestGetDetail("");
	}

	/**
	 * 根据当前的状态更改header头部的样式
	 */
	private void changeHeaderViewByState() {
		switch (headerState) {
		case RELEASE_To_REFRESH: // 释放刷新
			arrowImg.setVisibility(View.VISIBLE);
			headProgress.setVisibility(View.GONE);
			tipsTxt.setVisibility(View.VISIBLE);
			lastUpdateTxt.setVisibility(View.VISIBLE);
			arrowImg.clearAnimation();
			arrowImg.startAnimation(tipsAnimation);
			tipsTxt.setText("松开刷新");
			break;
		case PULL_To_REFRESH: // 下拉刷新
			if (isBack) {
				isBack = false;
				arrowImg.startAnimation(reverseAnimation);
				tipsTxt.setText("下拉刷新");
			}
			tipsTxt.setText("下拉刷新");
			break;
		case REFRESHING: // 刷新中
			// While refreshing, the header is pinned fully open at padding 0.
			lastHeaderPadding = 0;
			header.setPadding(0, lastHeaderPadding, 0, 0);
			header.invalidate();
			headProgress.setVisibility(View.VISIBLE);
			arrowImg.clearAnimation();
			arrowImg.setVisibility(View.INVISIBLE);
			tipsTxt.setText("正在刷新...");
			lastUpdateTxt.setVisibility(View.VISIBLE);
			break;
		case DONE: // 刷新完成
			// DONE hides the header again with its negative padding and puts the arrow back in
			// place of the spinner.
			lastHeaderPadding = -1 * headerHeight;
			header.setPadding(0, lastHeaderPadding, 0, 0);
			header.invalidate();
			headProgress.setVisibility(View.GONE);
			arrowImg.clearAnimation();
			arrowImg.setVisibility(View.VISIBLE);
			tipsTxt.setText("下拉刷新");
			lastUpdateTxt.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 刷新完成，恢复header并记录更新时间
	 * 
	 */
	public void onRefreshComplete() {
		// Called from the finally block of a successful detail response; it records the completion
		// time and hides the header.
		headerState = DONE;
		lastUpdateTxt.setText("最近更新:" + new Date().toLocaleString());
		changeHeaderViewByState();
	}

	/**
	 * // 通知父布局，占用的宽，高；


	 * @param childView
	 *            the child
	 */
	public void measureView(View childView) {
		// Views inflated with a null parent have no layout params, so fill-parent width and
		// wrap-content height are used. A positive fixed height is measured exactly; otherwise the
		// height is unspecified so the view reports its natural height.
		ViewGroup.LayoutParams p = childView.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		childView.measure(childWidthSpec, childHeightSpec);
	}

}
