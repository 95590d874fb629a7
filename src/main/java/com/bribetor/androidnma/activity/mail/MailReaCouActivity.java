package com.bribetor.androidnma.activity.mail;

import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 邮件的已阅/未阅人员列表。type：1 已阅，0 未阅；人员取自邮件详情页读取的 MailViewActivity.lsRead / lsUnRead。
 */
public class MailReaCouActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mail_read_count);
		activity = this;
		boolean read = "1".equals(getIntent().getStringExtra("type"));
		List<Map<String, String>> users = read ? MailViewActivity.lsRead : MailViewActivity.lsUnRead;
		if (users == null) {
			users = new ArrayList<Map<String, String>>();
		}
		String title = read ? "已阅人员" : "未阅人员";
		initCommonTopOptBar(new String[] { title + "(" + users.size() + ")" }, null, false, false);
		ListView listView = (ListView) findViewById(R.id.mail_read_count_lv);
		mListViewNoDataLL = (LinearLayout) findViewById(R.id.listview_nodata);
		listView.setEmptyView(mListViewNoDataLL);
		listView.setAdapter(new SimpleAdapter(activity, users, R.layout.mail_read_count_item,
				new String[] { "USER_NAME" }, new int[] { R.id.mail_read_count_item_name }));
	}
}
