package com.bribetor.components.onekeyshare;

import static com.bribetor.androidnma.SocialTestSupport.lastToast;
import static com.bribetor.androidnma.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.androidnma.SocialTestSupport;
import com.bribetor.androidnma.activity.ContactsMailHost;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.activity.minisns.ColleagueActivity;
import com.bribetor.androidnma.activity.minisns.ColleagueDetailActivity;
import com.bribetor.androidnma.activity.minisns.PublishActivity;
import com.bribetor.androidnma.activity.yxwx.YxwxActivity;
import com.bribetor.androidnma.service.DownService;
import com.bribetor.util.ConfigurationHelper;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Sharing a colleague-circle post to another app through the share panel, and the literature (yxwx) page. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Before
	public void setUp() throws Exception {
		SocialTestSupport.serverAndLogin();
	}

	@After
	public void tearDown() {
		OfficeServer.stop();
	}

	@Test
	public void sharesAPostToWeChatMomentsThroughTheSystemShareSheet() {
		PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
		((EditText) publish.findViewById(R.id.content_et)).setText("今天团建");
		publish.findViewById(R.id.submit_btn).performClick();
		assertTrue(waitFor(publish::isFinishing));
		ColleagueActivity list = Robolectric.buildActivity(ColleagueActivity.class).setup().get();
		list.findViewById(R.id.workmate_head_choice_dynamic_tv).performClick();
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount()));
		lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.mine_news_user_talk_tv).performClick();
		Intent toDetail = shadowOf(list).getNextStartedActivityForResult().intent;
		ColleagueDetailActivity detail = Robolectric.buildActivity(ColleagueDetailActivity.class, toDetail).setup().get();
		TextView talk = detail.findViewById(R.id.mine_news_user_talk_tv);
		assertTrue(waitFor(() -> talk.getText().toString().contains("今天团建")));

		detail.findViewById(R.id.mine_news_comments_share_btn).performClick();
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		List<String> targets = new ArrayList<String>();
		for (CharSequence item : shadowOf(panel).getItems()) {
			targets.add(item.toString());
		}
		assertFalse(targets.contains("QQ空间")); // the post screen hides Qzone
		assertEquals(7, targets.size());
		shadowOf(panel).clickOnItem(targets.indexOf("微信朋友圈"));

		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("今天团建-- " + talkerName(detail), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void theLiteraturePageDownloadsAndOpensAListedFileAndRefusesFilesOutsideItsFolder() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = ContactsMailHost.login();
		// The download service the page binds to, as the system hands it over.
		DownService service = Robolectric.buildService(DownService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), DownService.class), service.onBind(new Intent()));
		ContactsMailHost.app(main, "文献");
		YxwxActivity page = ContactsMailHost.open(YxwxActivity.class, ContactsMailHost.started());
		android.webkit.WebView web = page.findViewById(R.id.yxwx_index);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(ConfigurationHelper.getPropertyByStr("yxwx.url") + "?skin=style_guanli&userId=zhangsan", url);

		// the page's first 下载 link, then its 打开 link, as its script calls the app
		String html;
		try (java.io.InputStream in = new URL(url).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Matcher link = Pattern.compile("down\\('([^']*)','([^']*)'\\)").matcher(html);
		assertTrue(html, link.find());
		String name = link.group(2);
		Object nma = shadowOf(web).getJavascriptInterface("nma");
		Method downFile = nma.getClass().getDeclaredMethod("downFile", String.class, String.class, String.class);
		downFile.setAccessible(true);
		downFile.invoke(nma, new URL(new URL(url), link.group(1)).toString(), name, name);
		assertTrue(waitFor(() -> "下载完毕！".equals(lastToast())));
		Method openFile = nma.getClass().getDeclaredMethod("openFile", String.class);
		openFile.setAccessible(true);
		openFile.invoke(nma, name);
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(name, new File(view.getData().getPath()).getName());
		assertTrue(new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), StandardCharsets.UTF_8)
				.startsWith(name.replace(".txt", "")));

		openFile.invoke(nma, "../../etc/hosts");
		assertEquals("参数传递错误!", lastToast());
		openFile.invoke(nma, "not-downloaded.pdf");
		SocialTestSupport.settle();
		assertEquals("javascript:checkIfDownload()", shadowOf(web).getLastLoadedUrl());
	}

	private static String talkerName(ColleagueDetailActivity detail) {
		return ((TextView) detail.findViewById(R.id.mine_news_user_name_tv)).getText().toString();
	}
}
