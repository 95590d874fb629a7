package com.bribetor.androidnma.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bribetor.ioop.bcs.agreement.parser.AgreementParserFactory;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;
import com.bribetor.util.ConfigurationHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A client call goes over HTTP to the configured server and comes back through the parser. */
public class NoticeClientTest {

	private HttpServer server;
	private String lastBody;
	private String reply;

	@Before
	public void start() throws Exception {
		OfficeServer.stop();
		URI uri = URI.create(ConfigurationHelper.getPropertyByStr("server.url"));
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext("/", exchange -> {
			lastBody = exchange.getRequestURI().getPath() + "?"
					+ URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void noticeViewPostsTheIdAndParsesTheAnswer() throws Exception {
		reply = "{\"success\":0,\"msg\":\"ok\",\"data\":{\"BULLETIN\":{\"TITLE\":\"通知\"},\"READ_LIST\":[{\"USER_NAME\":\"张三\"}]}}";
		ResponseObject res = new NoticeClient().noticeView("42");
		assertEquals(true, lastBody.startsWith("/resources/ebulletin/view?"));
		assertEquals(true, lastBody.contains("BULLETIN_ID=42"));
		assertEquals(IResponseObject.SUCCESS_ENUM.SUCCESS_OK.getValue(), res.getSuccess());
		assertEquals("通知", res.getMap("BULLETIN").get("TITLE"));
		assertEquals("张三", res.getList("READ_LIST").get(0).get("USER_NAME"));
	}

	@Test
	public void failureAndBadJsonComeBackAsFailedResponses() throws Exception {
		reply = "{\"success\":1,\"msg\":\"公告不存在\"}";
		ResponseObject res = new NoticeClient().noticeView("0");
		assertEquals(IResponseObject.SUCCESS_ENUM.SUCCESS_NO.getValue(), res.getSuccess());
		assertEquals("公告不存在", res.getMsg());

		reply = "<html>502</html>";
		res = new NoticeClient().noticeView("0");
		assertEquals(IResponseObject.SUCCESS_ENUM.SUCCESS_NO.getValue(), res.getSuccess());
		assertEquals(IResponseObject.MSG_ENUM.MSG_001.getValue(), res.getMsg());

		reply = "";
		assertNull(new NoticeClient().noticeView("0"));
	}

	@Test
	public void responseSurvivesARoundTrip() {
		ResponseObject ro = new ResponseObject();
		ro.setParameter("NEXT_PAGE", "true");
		String json = AgreementParserFactory.getAgreementParser().responseToString(ro);
		assertEquals("true", AgreementParserFactory.getAgreementParser().stringToResponse(json).getString("NEXT_PAGE"));
	}
}
