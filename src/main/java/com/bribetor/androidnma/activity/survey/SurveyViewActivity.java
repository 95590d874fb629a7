package com.bribetor.androidnma.activity.survey;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.client.SurveyClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants.TOAST_TYPE;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 问卷调查详情：显示问卷的题目，作答后提交
 */
public class SurveyViewActivity extends BaseActivity {

	private String surveyId = ""; // 问卷ID
	private String surveyType = "1"; // 1：我发起，2：我参与
	private SurveyClient client = new SurveyClient();

	private int postion = -1;
	private boolean bIfFromHome = false;

	private TextView titleView;
	private TextView timeView;
	private TextView contentView;
	private LinearLayout questionLayout;

	/** 每道题的选项控件 */
	private List<List<CompoundButton>> answerViews = new ArrayList<List<CompoundButton>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.survey_view);
		activity = this;

		surveyId = getIntent().getStringExtra("surveyId");
		if (StringHelper.isNotBlank(getIntent().getStringExtra("surveyType"))) {
			surveyType = getIntent().getStringExtra("surveyType");
		}
		bIfFromHome = getIntent().getBooleanExtra("bIfFromHome", false);
		if (bIfFromHome) {
			postion = getIntent().getIntExtra("postion", -1);
		}

		if (StringHelper.isNotBlank(surveyId)) {
			init();
			callRestGetDetail();
		} else {
			showToast(activity, "参数传递错误!", TOAST_TYPE.INFO, 0);
			finish();
		}
	}

	private void init() {
		initCommonTopOptBar(new String[] { "调查详情" }, "", false, false);
		commonTopOptBackTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		titleView = (TextView) findViewById(R.id.survey_view_title);
		timeView = (TextView) findViewById(R.id.survey_view_time);
		contentView = (TextView) findViewById(R.id.survey_view_content);
		questionLayout = (LinearLayout) findViewById(R.id.survey_view_question_ll);
		((Button) findViewById(R.id.survey_view_submit_btn)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		// 从首页进入时返回应用号，首页据此恢复筛选
		if (bIfFromHome) {
			setResult(StringHelper.stringToInt("2400"));
		} else if (isTaskRoot()) {
			intent = new Intent(activity, MainActivity.class);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * 调用服务端接口获取问卷详情
	 */
	private void callRestGetDetail() {
		AsyncHttpclient.post("/resources/survey/detail", client.getSurveyView(surveyId, surveyType),
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						progressDialog = CustomProgressDialog.show(activity, "", "正在获取数据,请稍候...", false);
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
							if (resInfo != null && resInfo.getSuccess() == 0) {
								titleView.setText(resInfo.getString("SURVEY_SUBJECT"));
								timeView.setText(resInfo.getString("CREATE_TIME"));
								contentView.setText(resInfo.getString("SURVEY_CONTENT"));
								// IS_SUBMIT "1"：已作答，只能查看
								boolean answered = "1".equals(resInfo.getString("IS_SUBMIT"));
								updateUI(resInfo.getList3("QUESTION_LIST"), answered);
								findViewById(R.id.survey_view_submit_ll).setVisibility(answered ? View.GONE : View.VISIBLE);
							} else {
								showToast(activity, "该数据可能已不存在!", TOAST_TYPE.INFO, 0);
								setResult(-1);
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast(activity, e.getMessage(), TOAST_TYPE.INFO, 0);
						} finally {
							if (progressDialog != null)
								progressDialog.dismiss();
						}
					}
				}, true);
	}

	/**
	 * 按题目生成选项：QUESTION_TYPE为"0"的单选，其余多选
	 */
	@SuppressWarnings("unchecked")
	private void updateUI(List<Map<String, Object>> questionList, boolean answered) {
		questionLayout.removeAllViews();
		answerViews.clear();
		for (int i = 0; i < questionList.size(); i++) {
			Map<String, Object> question = questionList.get(i);
			boolean single = "0".equals(String.valueOf(question.get("QUESTION_TYPE")));
			TextView questionView = new TextView(activity);
			questionView.setText((i + 1) + "、" + question.get("QUESTION_TITLE") + (single ? "（单选）" : "（多选）"));
			questionView.setTextColor(getResources().getColor(R.color.black));
			questionView.setPadding(0, 16, 0, 8);
			questionLayout.addView(questionView);

			List<CompoundButton> buttons = new ArrayList<CompoundButton>();
			RadioGroup group = new RadioGroup(activity);
			Object results = question.get("RESULT_LIST");
			if (results instanceof List) {
				for (Map<String, Object> result : (List<Map<String, Object>>) results) {
					CompoundButton button = single ? new RadioButton(activity) : new CheckBox(activity);
					button.setText(String.valueOf(result.get("RESULT_TITLE")));
					button.setTag(String.valueOf(result.get("RESULT_ID")));
					button.setChecked("1".equals(String.valueOf(result.get("IS_CHECKED"))));
					button.setEnabled(!answered);
					group.addView(button);
					buttons.add(button);
				}
			}
			questionLayout.addView(group);
			answerViews.add(buttons);
		}
	}

	/**
	 * 每道题至少选一项，选中的选项ID以逗号连接后提交
	 */
	private void submit() {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < answerViews.size(); i++) {
			boolean chosen = false;
			for (CompoundButton button : answerViews.get(i)) {
				if (button.isChecked()) {
					if (ids.length() > 0) {
						ids.append(",");
					}
					ids.append(button.getTag());
					chosen = true;
				}
			}
			if (!chosen) {
				showToast(activity, "第" + (i + 1) + "题还没有作答！", TOAST_TYPE.INFO, 0);
				return;
			}
		}
		if (ids.length() == 0) {
			showToast(activity, "该问卷没有可作答的题目！", TOAST_TYPE.INFO, 0);
			return;
		}
		AsyncHttpclient.post("/resources/survey/survey", client.surveySubmit(surveyId, ids.toString()),
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						progressDialog = CustomProgressDialog.show(activity, "", "正在提交,请稍候...", false);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						showToast(activity, "提交失败!", TOAST_TYPE.INFO, 0);
						if (progressDialog != null)
							progressDialog.dismiss();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						try {
							resInfo = getResult(responseString);
							if (resInfo != null && resInfo.getSuccess() == 0) {
								Intent intent = new Intent();
								intent.setAction("com.bribetor.REFRESH_OFFICE_LIST");
								intent.putExtra("postion", postion);
								sendBroadcast(intent);
								showToast(activity, "提交成功!", TOAST_TYPE.INFO, 0);
								setResult(bIfFromHome ? StringHelper.stringToInt("2400") : RESULT_OK);
								finish();
							} else {
								showToast(activity, StringHelper.isBlank(resInfo == null ? null : resInfo.getMsg())
										? "提交失败!" : resInfo.getMsg(), TOAST_TYPE.INFO, 0);
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast(activity, e.getMessage(), TOAST_TYPE.INFO, 0);
						} finally {
							if (progressDialog != null)
								progressDialog.dismiss();
						}
					}
				}, true);
	}
}
