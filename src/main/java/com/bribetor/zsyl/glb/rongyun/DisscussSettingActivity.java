package com.bribetor.zsyl.glb.rongyun;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.contact.ConDeptSelActivity;
import com.bribetor.androidnma.activity.mine.NewsDelPic;
import com.bribetor.androidnma.adapter.RongyunPersonGVAdapter;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.components.AlertDialog;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 讨论组设置：成员的添加与删除、讨论组改名、清空聊天记录、删除并退出。
 * 改名后返回 title，退出后返回 shut=true，会话页据此刷新标题或关闭。
 */
public class DisscussSettingActivity extends BaseActivity {
	private static final int REQ_ADD_MEMBER = 2001;

	private String mTargetId;
	private String title;
	private TextView mNameTV;
	private GridView mPersonGV;
	private RongyunPersonGVAdapter mAdapter;
	private List<Map<String, String>> userInfoList = new ArrayList<Map<String, String>>();
	private List<String> memberIds = new ArrayList<String>();
	private Intent result = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rongyun_discuss_setting);
		this.activity = this;
		mTargetId = getIntent().getStringExtra("mTargetId");
		title = getIntent().getStringExtra("title");
		initCommonTopOptBar(new String[] { "讨论组设置" }, null, false, false);

		mNameTV = (TextView) findViewById(R.id.rongyun_setting_name_tv);
		mNameTV.setText(title);
		mPersonGV = (GridView) findViewById(R.id.rongyun_setting_person_gv);
		mAdapter = new RongyunPersonGVAdapter(activity, userInfoList, true, new NewsDelPic() {
			@Override
			public void delPic(String id) {
				removeMember(id);
			}
		});
		mPersonGV.setAdapter(mAdapter);
		mPersonGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 最后一格为添加成员
				if (position == userInfoList.size()) {
					Cache.conUnitSel.clear();
					Cache.conPersonSel.clear();
					startActivityForResult(new Intent(activity, ConDeptSelActivity.class), REQ_ADD_MEMBER);
				}
			}
		});
		mPersonGV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				mAdapter.setIsShowDelete(true);
				return true;
			}
		});

		findViewById(R.id.rongyun_setting_name_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rename();
			}
		});
		findViewById(R.id.rongyun_setting_clear_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RongIM.getInstance().getRongIMClient().clearMessages(Conversation.ConversationType.DISCUSSION, mTargetId);
				showToast(activity, "聊天记录已清空", Constants.TOAST_TYPE.INFO, 0);
			}
		});
		findViewById(R.id.rongyun_setting_quit_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quitDiscussion();
			}
		});
		loadMembers();
	}

	private void loadMembers() {
		RongIM.getInstance().getRongIMClient().getDiscussion(mTargetId, new RongIMClient.ResultCallback<Discussion>() {
			@Override
			public void onSuccess(Discussion discussion) {
				memberIds.clear();
				memberIds.addAll(discussion.getMemberIdList());
				userInfoList.clear();
				for (String id : memberIds) {
					userInfoList.add(member(id));
				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				showToast(activity, "获取讨论组成员失败！", Constants.TOAST_TYPE.INFO, 0);
			}
		});
	}

	private void removeMember(String id) {
		if (id.equals(Cache.SID)) {
			showToast(activity, "请使用“删除并退出”离开讨论组", Constants.TOAST_TYPE.INFO, 0);
			return;
		}
		RongIM.getInstance().getRongIMClient().removeMemberFromDiscussion(mTargetId, id, new RongIMClient.OperationCallback() {
			@Override
			public void onSuccess() {
				loadMembers();
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				showToast(activity, "删除成员失败！", Constants.TOAST_TYPE.INFO, 0);
			}
		});
	}

	private void rename() {
		final EditText nameET = new EditText(activity);
		nameET.setText(mNameTV.getText());
		new android.app.AlertDialog.Builder(activity).setTitle("修改讨论组名称").setView(nameET)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final String name = nameET.getText().toString().trim();
						if (StringHelper.isBlank(name)) {
							showToast(activity, "讨论组名称不能为空！", Constants.TOAST_TYPE.INFO, 0);
							return;
						}
						RongIM.getInstance().getRongIMClient().setDiscussionName(mTargetId, name, new RongIMClient.OperationCallback() {
							@Override
							public void onSuccess() {
								mNameTV.setText(name);
								result.putExtra("title", name);
								setResult(RESULT_OK, result);
								new Thread(new Runnable() {
									@Override
									public void run() {
										SyncConversationState.updateDiscussName(mTargetId, name);
									}
								}).start();
							}

							@Override
							public void onError(RongIMClient.ErrorCode errorCode) {
								showToast(activity, "修改讨论组名称失败！", Constants.TOAST_TYPE.INFO, 0);
							}
						});
					}
				}).setNegativeButton("取消", null).show();
	}

	private void quitDiscussion() {
		final AlertDialog dialog = new AlertDialog(activity);
		dialog.setTitle("提示").setMsg("确定删除并退出该讨论组吗？").setLeftBtnText("确定").setRightBtnText("取消")
				.setLeftBtnListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						RongIM.getInstance().getRongIMClient().quitDiscussion(mTargetId, new RongIMClient.OperationCallback() {
							@Override
							public void onSuccess() {
								new Thread(new Runnable() {
									@Override
									public void run() {
										SyncConversationState.delDiscuss(mTargetId);
									}
								}).start();
								result.putExtra("shut", true);
								result.removeExtra("title");
								setResult(RESULT_OK, result);
								finish();
							}

							@Override
							public void onError(RongIMClient.ErrorCode errorCode) {
								showToast(activity, "退出讨论组失败！", Constants.TOAST_TYPE.INFO, 0);
							}
						});
					}
				}).setRightBtnListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_ADD_MEMBER && resultCode == RESULT_OK) {
			// 选中的部门先展开为人员，本单位人员用原id，外单位人员加 ACCOUNTUSER_ 前缀
			for (Map.Entry<String, LinkedHashMap<String, Contact>> c : new HashMap<String, LinkedHashMap<String, Contact>>(Cache.conUnitSel).entrySet()) {
				for (Map.Entry<String, Contact> cc : c.getValue().entrySet()) {
					getUserIdAndNameByDeptId(c.getKey(), cc.getValue().getDeptCode());
				}
			}
			List<String> ids = new ArrayList<String>();
			for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conPersonSel.entrySet()) {
				for (Contact contact : c.getValue().values()) {
					String id = c.getKey().equals(Cache.ORG_ID) ? contact.getDeptId() : "ACCOUNTUSER_" + contact.getDeptId();
					if (!memberIds.contains(id) && !ids.contains(id)) {
						ids.add(id);
					}
				}
			}
			Cache.conUnitSel.clear();
			Cache.conPersonSel.clear();
			if (ids.isEmpty()) {
				return;
			}
			RongIM.getInstance().getRongIMClient().addMemberToDiscussion(mTargetId, ids, new RongIMClient.OperationCallback() {
				@Override
				public void onSuccess() {
					loadMembers();
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					showToast(activity, "添加成员失败！", Constants.TOAST_TYPE.INFO, 0);
				}
			});
		}
	}

	/**
	 * 成员的id、姓名和头像（通讯录中的原值，"地址&参数"）
	 */
	private Map<String, String> member(String id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		UserInfo info = getInfoByUserId(id);
		map.put("name", info != null && StringHelper.isNotBlank(info.getName()) ? info.getName() : id);
		map.put("img", ContactDbHelper.getImageUrl(id.replace("ACCOUNTUSER_", "")));
		return map;
	}
}
