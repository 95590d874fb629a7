/*
 * Deletes an attachment. deleteFile posts a file id and type to the address cached in
 * Cache.ATTACHMENT_DELETE_ADDRESS through HttpClient.postParticular, cuts away any text before the
 * JSON body, and then parses it with getResult. deleteFileParams puts the same two keys into a
 * RequestParams for callers that send requests themselves.
 */
package com.bribetor.androidnma.client;

import com.bribetor.http.HttpClient;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;
import com.bribetor.util.Cache;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 附件删除服务接口
 * 
 * 
 */
public class FileClient extends BaseClient {
    
    /**
     * This is read once, when the client is constructed. A later change to the cached address is
     * not seen by an instance that already exists.
     */
    public String url= Cache.ATTACHMENT_DELETE_ADDRESS;
         public ResponseObject deleteFile (String fileid,String type)
         throws Exception{
         List<BasicNameValuePair> data = createReqParam();
         data.add(new BasicNameValuePair("fileId",fileid));   //文件ID
         data.add(new BasicNameValuePair("type",type));   //类型
        
         
         // The reply is trimmed to start at its first occurrence of {" before parsing. For
         // example, a reply of ok{"a":1} becomes {"a":1}. If that pair of characters is absent,
         // indexOf returns -1 and substring throws, so getResult is never reached.
         resultJSON=HttpClient.postParticular(url, data);
         // 去掉JSON之前的内容
         resultJSON=resultJSON.substring(resultJSON.indexOf("{\""));
         
         return getResult(resultJSON);
        
         }    
         
         /**
          * 附件删除服务接口参数
          * @param fileId
          * @param type
          * @return
          */
          public RequestParams deleteFileParams(String fileId,String type){
               // Uses the same fileId and type keys as deleteFile, so changing a key in one method
               // means changing it in the other too.
               RequestParams params = commonParams();
               params.add("fileId",fileId);
               params.add("type",type);
               return params;
          }
}
