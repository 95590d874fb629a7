// OfficeServerTest: checks the plain stand-in for the office server (stubs/server/officeserver), for running and testing the app here.
package officeserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bribetor.androidnma.client.ReportClient;
import com.bribetor.androidnma.client.SysClient;
import com.bribetor.ioop.bcs.agreement.parser.AgreementParserFactory;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;
import com.bribetor.util.Cache;
import com.bribetor.util.ConfigurationHelper;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's own client classes against the stand-in server. Robolectric because SysClient's login
 * parameters read android.os.Build.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficeServerTest {

	@Before
	public void start() throws Exception {
		OfficeServer.start(OfficeServer.configuredPort());
		Cache.SID = "1001"; // as login leaves it for seed user zhangsan
		Cache.ORG_ID = "100";
		Cache.USER_NAME = "张三";
		Cache.SESSION_ID = "test-session";
	}

	@After
	public void stop() {
		OfficeServer.stop();
	}

	@Test
	public void aSavedCommentIsListed() throws Exception {
		ReportClient client = new ReportClient();
		ResponseObject saved = client.addComment("R-1", "写得很好");
		assertEquals(0, saved.getSuccess());
		client.addComment("R-2", "另一篇的评论");

		ResponseObject list = client.getCommentList("R-1", "1");
		assertEquals(0, list.getSuccess());
		List<Map<String, String>> rows = list.getList("COMMON_LIST");
		assertEquals(1, rows.size());
		assertEquals("写得很好", rows.get(0).get("COMMON_CONTENT"));
		assertEquals("张三", rows.get(0).get("COMMON_USER"));
		assertEquals(saved.getString("COMMENT_ID"), rows.get(0).get("COMMON_ID"));
		assertEquals("", list.getString("NEXT_PAGE"));
	}

	@Test
	public void aWrongPasswordFailsLogin() throws Exception {
		ResponseObject res = login(new SysClient().userAuthParam("zhangsan", "not-the-password"));
		assertEquals(1, res.getSuccess());
		assertEquals("用户名或密码错误!", res.getMsg());

		res = login(new SysClient().userAuthParam("zhangsan", "zs123456"));
		assertEquals(0, res.getSuccess());
		assertEquals("1001", res.getString("SID"));
		assertNotNull(res.getList("MENU_LIST"));
	}

	/** Posts the login form as the app's async client would, to /resources/sys/login. */
	private static ResponseObject login(RequestParams params) throws Exception {
		HttpEntity entity = params.getEntity(null);
		HttpURLConnection conn = (HttpURLConnection) new URL(
				ConfigurationHelper.getPropertyByStr("server.url") + "/resources/sys/login").openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
		try (OutputStream out = conn.getOutputStream()) {
			entity.writeTo(out);
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = conn.getInputStream()) {
			in.transferTo(body);
		}
		return AgreementParserFactory.getAgreementParser().stringToResponse(body.toString(StandardCharsets.UTF_8.name()));
	}
}
