package com.bribetor.androidnma.activity.minisns;

import static com.bribetor.androidnma.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bribetor.androidnma.SocialTestSupport;
import com.bribetor.androidnma.activity.ContactsMailHost;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.activity.MiniSnsActivity;
import com.bribetor.androidnma.activity.StartHost;
import com.bribetor.androidnma.activity.minisns.wenda.EventActivity;
import com.bribetor.androidnma.domain.MineNewsListInfo;
import com.bribetor.androidnma.service.SaveWorkmateDataService;
import com.bribetor.components.multiPic.ui.PhotoWallActivity;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.android.tpush.XGPushBaseReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Colleague circle: publish with photos from the photo wall, list, open, comment, praise, who praised, unread-message tips. */
@RunWith(RobolectricTestRunner.class)
public class ColleagueCircleTest {

	@Before
	public void setUp() throws Exception {
		SocialTestSupport.serverAndLogin();
		ContactsMailHost.records("circle").clear(); // the seeded posts aside, the list holds what each test publishes
	}

	@After
	public void tearDown() {
		OfficeServer.stop();
	}

	@Test
	public void publishWithTwoWallPhotosThenListOpenCommentAndPraise() throws Exception {
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		photo(new File(dcim, "a.jpg"), Color.RED);
		photo(new File(dcim, "b.jpg"), Color.BLUE);

		// the "+" of the colleague tab opens the publish screen; its photo-wall entry opens the wall
		PublishActivity publish = Robolectric.buildActivity(PublishActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class)).setup().get();
		publish.photoWall();
		ShadowActivity.IntentForResult wallIntent = shadowOf(publish).getNextStartedActivityForResult();
		assertEquals(PhotoWallActivity.class.getName(), wallIntent.intent.getComponent().getClassName());
		Intent picked = pickAll(wallIntent.intent);
		assertEquals(2, picked.getStringArrayListExtra("paths").size());
		shadowOf(publish).receiveResult(wallIntent.intent, Activity.RESULT_OK, picked);
		assertEquals(3, ((GridView) publish.findViewById(R.id.image_gv)).getAdapter().getCount()); // 2 photos + add

		((EditText) publish.findViewById(R.id.content_et)).setText("今天团建");
		publish.findViewById(R.id.submit_btn).performClick();
		assertTrue("published", waitFor(publish::isFinishing));

		PublishActivity second = Robolectric.buildActivity(PublishActivity.class).setup().get();
		((EditText) second.findViewById(R.id.content_et)).setText("第二条动态");
		second.findViewById(R.id.submit_btn).performClick();
		assertTrue(waitFor(second::isFinishing));

		ColleagueActivity list = (ColleagueActivity) SocialTestSupport.minisnsTab(R.id.minisns_switch_colleague_rb);
		// the page opens on 签到 (none yet) under its loading dialog, then the user picks the posts tab
		assertTrue(waitFor(() -> "暂无动态！".equals(SocialTestSupport.lastToast())));
		list.findViewById(R.id.workmate_head_choice_dynamic_tv).performClick(); // the posts tab
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		assertTrue(waitFor(() -> lv.getAdapter() != null && rows(lv.getAdapter()) == 2));
		assertEquals("第二条动态", ((MineNewsListInfo) item(lv.getAdapter(), 1)).getNewsContent()); // newest first
		MineNewsListInfo first = (MineNewsListInfo) item(lv.getAdapter(), 2);
		assertEquals("今天团建", first.getNewsContent());
		assertEquals(2, first.getPicList().size());

		// tapping the text of a post opens its detail
		View row = lv.getAdapter().getView(headers(lv.getAdapter()) + 1, null, lv); // second row
		row.findViewById(R.id.mine_news_user_talk_tv).performClick();
		Intent detailIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(first.getNewsId(), detailIntent.getStringExtra("news_id"));
		ColleagueDetailActivity detail = Robolectric.buildActivity(ColleagueDetailActivity.class, detailIntent).setup().get();
		TextView talk = detail.findViewById(R.id.mine_news_user_talk_tv);
		assertTrue(waitFor(() -> talk.getText().toString().contains("今天团建")));

		((EditText) detail.findViewById(R.id.comment_et)).setText("好！");
		detail.findViewById(R.id.comment_btn).performClick();
		ListView comments = detail.findViewById(R.id.comment_listview);
		assertTrue(waitFor(() -> comments.getAdapter().getCount() == 1));
		detail.findViewById(R.id.minisns_praise_iv).performClick();
		TextView praiseNum = detail.findViewById(R.id.minisns_praise_num_tv);
		assertTrue(waitFor(() -> "1".equals(praiseNum.getText().toString())));

		// opened again, the post shows the praise and the comment it was given
		ColleagueDetailActivity again = Robolectric.buildActivity(ColleagueDetailActivity.class, detailIntent).setup().get();
		TextView againNum = again.findViewById(R.id.minisns_praise_num_tv);
		assertTrue(waitFor(() -> "1".equals(againNum.getText().toString())));
		assertEquals(View.VISIBLE, again.findViewById(R.id.praise_ll).getVisibility());
		assertEquals(1, ((ListView) again.findViewById(R.id.comment_listview)).getAdapter().getCount());

		// who praised: the praise grid's "more" cell opens this list with the post id and type 1
		Intent who = new Intent(detail, ColleaguePraiseCountActivity.class).putExtra("id", first.getNewsId()).putExtra("type", "1");
		ColleaguePraiseCountActivity praisers = Robolectric.buildActivity(ColleaguePraiseCountActivity.class, who).setup().get();
		ListView praiseLv = praisers.findViewById(R.id.praise_count_lv);
		assertTrue(waitFor(() -> praiseLv.getAdapter().getCount() == 1));
		View praiser = praiseLv.getAdapter().getView(0, null, praiseLv);
		assertEquals("张三", ((TextView) praiser.findViewById(R.id.praise_count_item_name_tv)).getText().toString());
	}

	@Test
	public void unreadColleagueMessagesShowOverThePostsAndQuestionsTabs() throws Exception {
		MainActivity main = ContactsMailHost.login();
		push("WORKMATE_DYNAMIC", "n9");
		push("WORKMATE_FAQS", "q3");
		((RadioGroup) main.findViewById(R.id.main_tab_rg)).check(R.id.main_tab_minisns_rb);
		MiniSnsActivity mini = (MiniSnsActivity) main.getCurrentTab();
		Activity posts = mini.activityManager.getCurrentActivity();
		assertEquals("1条新消息!", ((TextView) posts.findViewById(R.id.workmate_msg_tips_tips_tv)).getText().toString());
		((RadioGroup) mini.findViewById(R.id.contact_swith_rg)).check(R.id.minisns_swith_activity_rb);
		Activity questions = mini.activityManager.getCurrentActivity();
		assertTrue(questions instanceof EventActivity);
		questions.findViewById(R.id.workmate_msg_tips_ll).performClick();
		assertEquals("q3", ContactsMailHost.started().getStringExtra("wendaId"));
	}

	@Test
	public void aMessageThatCameWhileTheCircleWasAwayShowsWhenItIsBack() throws Exception {
		ContactsMailHost.login();
		ActivityController<MiniSnsActivity> mini = Robolectric.buildActivity(MiniSnsActivity.class).setup();
		Activity posts = mini.get().activityManager.getCurrentActivity();
		mini.pause();
		push("WORKMATE_DYNAMIC", "n9");
		mini.resume();
		assertEquals("1条新消息!", ((TextView) posts.findViewById(R.id.workmate_msg_tips_tips_tv)).getText().toString());
		mini.pause().stop().destroy();
		assertTrue(posts.isDestroyed());
	}

	@Test
	public void onlyACommentsAuthorOrThePostsAuthorDeletesIt() throws Exception {
		MainActivity main = ContactsMailHost.login();
		ContactsMailHost.records("dynamicComment").add(ContactsMailHost.record("COMMENT_ID", "c1", "ID", "c1", "BIZ_ID", "632",
				"COMMENT_TYPE", "0", "COMMON_CONTENT", "我也要", "CREATE_USER_ID", "1003", "CREATE_USER_NAME", "王五")); // 王五's, on 李四's post
		((RadioGroup) main.findViewById(R.id.main_tab_rg)).check(R.id.main_tab_minisns_rb);
		Activity list = ((MiniSnsActivity) main.getCurrentTab()).activityManager.getCurrentActivity();
		assertTrue(waitFor(() -> "暂无动态！".equals(SocialTestSupport.lastToast())));
		list.findViewById(R.id.workmate_head_choice_dynamic_tv).performClick();
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		assertTrue(waitFor(() -> lv.getAdapter() != null && rows(lv.getAdapter()) == 2));
		lv.getAdapter().getView(headers(lv.getAdapter()), null, lv).findViewById(R.id.mine_news_user_talk_tv).performClick();
		Intent open = ContactsMailHost.started();
		ColleagueDetailActivity detail = ContactsMailHost.open(ColleagueDetailActivity.class, open);
		ListView comments = detail.findViewById(R.id.comment_listview);
		assertTrue(waitFor(() -> comments.getAdapter().getCount() == 1));
		((EditText) detail.findViewById(R.id.comment_et)).setText("好！");
		detail.findViewById(R.id.comment_btn).performClick();
		assertTrue(waitFor(() -> comments.getAdapter().getCount() == 2));

		ListView again = ContactsMailHost.open(ColleagueDetailActivity.class, open).findViewById(R.id.comment_listview);
		assertTrue(waitFor(() -> again.getAdapter().getCount() == 2)); // newest first: 张三's, then 王五's
		again.getAdapter().getView(1, null, again).findViewById(R.id.comments_ll).performLongClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		again.getAdapter().getView(0, null, again).findViewById(R.id.comments_ll).performLongClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // 删除
	}

	@Test
	public void aSignsDetailShowsTheFaceItsRowShows() throws Exception {
		MainActivity main = ContactsMailHost.login();
		ContactsMailHost.records("dailySign").add(ContactsMailHost.record("SIGN_ID", "s1", "ID", "s1", "CREATE_USER_ID", "1002",
				"CREATE_USER_NAME", "李四", "SIGN_IMAG_NO", "8", "SIGN_CONTENT", "心情不错", "CREATE_TIME", "2026-01-05 08:00:00"));
		((RadioGroup) main.findViewById(R.id.main_tab_rg)).check(R.id.main_tab_minisns_rb); // opens on 签到
		ListView signs = ((PullToRefreshListView) ((MiniSnsActivity) main.getCurrentTab()).activityManager.getCurrentActivity()
				.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		assertTrue(waitFor(() -> ContactsMailHost.rows(signs).toString().contains("心情不错")));
		View row = ContactsMailHost.row(signs, signs.getAdapter().getCount() - 1);
		assertEquals("drawable://" + R.mipmap.sign_8, row.findViewById(R.id.mine_news_user_mood_iv).getTag());
		assertEquals("心情不错", ((TextView) row.findViewById(R.id.mine_news_user_talk_tv)).getText().toString());
		row.findViewById(R.id.mine_news_user_talk_tv).performClick();
		ColleagueDetailActivity detail = ContactsMailHost.open(ColleagueDetailActivity.class, ContactsMailHost.started());
		assertTrue(waitFor(() -> "心情不错".equals(((TextView) detail.findViewById(R.id.mine_news_user_talk_tv)).getText().toString())));
		assertEquals(R.mipmap.sign_8, shadowOf(detail.findViewById(R.id.mine_news_user_mood_iv).getBackground()).getCreatedFromResId());
	}

	/** A colleague message pushed to the app, as XinGeReceiver stores it. */
	private static void push(String action, String id) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
				.putExtra("title", "同事圈").putExtra("content", "李四").putExtra("custom_content", "{\"WORK_MATE\":"
						+ "\"com.bribetor.nma.action." + action + "\",\"USER_ID\":\"1002\",\"USER_NAME\":\"李四\",\"BIZ_ID\":\"" + id + "\"}"));
		StartHost.idle();
		Robolectric.buildService(SaveWorkmateDataService.class, ContactsMailHost.startedService(SaveWorkmateDataService.class))
				.create().startCommand(0, 1);
	}

	@Test
	public void emptyPostIsRefusedAndTheWallKeepsToMaxCount() throws Exception {
		PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
		publish.findViewById(R.id.submit_btn).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertFalse(publish.isFinishing());
		assertEquals("请输入内容 或 选择图片!", SocialTestSupport.lastToast());

		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		photo(new File(dcim, "c.jpg"), Color.GREEN);
		photo(new File(dcim, "d.jpg"), Color.YELLOW);
		Intent one = new Intent(RuntimeEnvironment.getApplication(), PhotoWallActivity.class)
				.putExtra("pathList", new ArrayList<String>()).putExtra("max_count", 1);
		Intent result = pickAll(one);
		assertEquals(1, result.getStringArrayListExtra("paths").size());
		assertEquals("最多选择1张图片！", SocialTestSupport.lastToast());
	}

	/** Opens the photo wall with intent, taps every photo and confirms; returns the result data. */
	private static Intent pickAll(Intent intent) {
		PhotoWallActivity wall = Robolectric.buildActivity(PhotoWallActivity.class, intent).setup().get();
		GridView grid = wall.findViewById(R.id.photo_wall_grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		}
		wall.findViewById(R.id.common_top_opt_panel_right_tv).performClick();
		assertTrue(wall.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(wall).getResultCode());
		return shadowOf(wall).getResultIntent();
	}

	@Test
	public void closingThePostsTabKeepsNoPictureViews() {
		Activity posts = SocialTestSupport.minisnsTab(R.id.minisns_switch_colleague_rb);
		ColleagueActivity.mNewsPicViewMap.put("a.png", new ImageView(posts));
		((MiniSnsActivity) posts.getParent()).activityManager.dispatchDestroy(true);
		assertTrue(ColleagueActivity.mNewsPicViewMap.isEmpty());
	}

	private static void photo(File file, int color) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	private static int headers(ListAdapter adapter) {
		return adapter instanceof android.widget.HeaderViewListAdapter
				? ((android.widget.HeaderViewListAdapter) adapter).getHeadersCount() : 0;
	}

	private static int rows(ListAdapter adapter) {
		return adapter.getCount() - headers(adapter)
				- (adapter instanceof android.widget.HeaderViewListAdapter
						? ((android.widget.HeaderViewListAdapter) adapter).getFootersCount() : 0);
	}

	/** The n-th (1-based, newest first) data row. */
	private static Object item(ListAdapter adapter, int n) {
		return adapter.getItem(headers(adapter) + n - 1);
	}
}
