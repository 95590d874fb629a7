package com.bribetor.zsyl.glb.rongyun;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.RongyunPersonGVAdapter;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.components.AlertDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单聊设置：显示聊天对象，可清空聊天记录
 */
public class PravateSettingActivity extends BaseActivity {
	private String mTargetId;
	private String title;
	private List<Map<String, String>> userInfoList = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rongyun_private_setting);
		this.activity = this;
		mTargetId = getIntent().getStringExtra("mTargetId");
		title = getIntent().getStringExtra("title");
		initCommonTopOptBar(new String[] { "聊天设置" }, null, false, false);

		userInfoList.add(member(mTargetId, title));
		GridView personGV = (GridView) findViewById(R.id.rongyun_setting_person_gv);
		personGV.setAdapter(new RongyunPersonGVAdapter(activity, userInfoList, false, null));

		findViewById(R.id.rongyun_setting_clear_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog dialog = new AlertDialog(activity);
				dialog.setTitle("提示").setMsg("确定清空聊天记录吗？").setLeftBtnText("确定").setRightBtnText("取消")
						.setLeftBtnListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								RongIM.getInstance().getRongIMClient()
										.clearMessages(Conversation.ConversationType.PRIVATE, mTargetId);
								showToast(activity, "聊天记录已清空", Constants.TOAST_TYPE.INFO, 0);
							}
						}).setRightBtnListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
			}
		});
	}

	/**
	 * 成员的id、姓名和头像（通讯录中的原值，"地址&参数"）
	 */
	private Map<String, String> member(String id, String defaultName) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		UserInfo info = getInfoByUserId(id);
		map.put("name", info != null && StringHelper.isNotBlank(info.getName()) ? info.getName() : defaultName);
		map.put("img", ContactDbHelper.getImageUrl(id.replace("ACCOUNTUSER_", "")));
		return map;
	}
}
