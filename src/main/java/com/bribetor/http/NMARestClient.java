package com.bribetor.http;

import android.util.Log;

import com.bribetor.util.Cache;
import com.bribetor.util.ConfigurationHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.NoopUserTokenHandler;

/** 
 * 类描述：   Http请求客户端。 <br>
 */

public class NMARestClient {
    /**
     * Read once when the class initialises; later config changes are not seen.
     */
    private static final String BASE_URL=ConfigurationHelper.getPropertyByStr("server.url");
    
    /**
     * One client shared by every call, so each timeout change below affects all requests.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    static {
        // All requests share the client's one HttpContext, so the default user-token handler could read
        // another request's connection just as that one is released, and fail its own request. No request
        // here keeps a user state on its connection.
        ((DefaultHttpClient) client.getHttpClient()).setUserTokenHandler(NoopUserTokenHandler.INSTANCE);
    }
    
    /**
	 * 描述：get请求 <br>
	 * @param relativeUrl
	 * @param params
	 * @param responseHandler
	 */
    public static void get(String relativeUrl,RequestParams params, AsyncHttpResponseHandler responseHandler) {
    	// The common user and org fields are written into the caller's params object itself; null
    	// params throw.
    	params.put("COMMON_USER_ID",Cache.SID);
    	params.put("COMMON_ORG_ID",Cache.ORG_ID);
    	params.put("COMMON_USER_NAME",Cache.USER_NAME);
    	params.put("ORG_FULL_NAME",Cache.ORG_DISPLAY_NAME);
    	
    	Log.i("NMARest", "\n relativeUrl======:\n"+relativeUrl+"\n params=======:"+params);
    	// The timeout is reread from config before every request.
    	client.setConnectTimeout(ConfigurationHelper.getPropertyByInt("client.socketout"));
		client.get(getAbsoluteUrl(relativeUrl), params,responseHandler);
    }

    /**
     * 描述：post请求 <br>
     * @param relativeUrl
     * @param params
     * @param responseHandler
     */
    public static void post(String relativeUrl, RequestParams params, AsyncHttpResponseHandler responseHandler) {
    	params.put("COMMON_USER_ID",Cache.SID);
    	params.put("COMMON_ORG_ID",Cache.ORG_ID);
    	params.put("COMMON_USER_NAME",Cache.USER_NAME);
    	params.put("ORG_FULL_NAME",Cache.ORG_DISPLAY_NAME);
    	
    	Log.i("NMARest", "\n relativeUrl======:\n"+relativeUrl+"\n params=======:"+params);
    	client.setConnectTimeout(ConfigurationHelper.getPropertyByInt("client.socketout"));
    	client.post(getAbsoluteUrl(relativeUrl), params,responseHandler);
    }

    /**
     * 描述：获取全url <br>
     * @param relativeUrl
     * @return
     */
    private static String getAbsoluteUrl(String relativeUrl) {
    	Log.i("NMARest", "\n absoluteUrl=======:\n"+BASE_URL + relativeUrl);
        return BASE_URL + relativeUrl;
    }
}
