/*
 * Posts duty-roster queries through HttpClientYw. Each method starts from createReqParam, adds
 * user, unit and date fields, posts them to a resource path and parses the reply with getResult.
 * getDutyUnit and getDutyTable each query one date. The two ByDept methods instead send a range,
 * with the start under DUTY_STATE_DATE and the end under DUTY_END_DATE. Each call overwrites the
 * inherited resultJSON field.
 */
package com.bribetor.androidnma.client;

import com.bribetor.http.HttpClientYw;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 值班服务接口，请求方式均为post方式访问
 * 
 * 
 */
public class DutyClient extends BaseClient {
    
        //获取值班单位
         public ResponseObject getDutyUnit (String user_id,String duty_date)
         throws Exception{
         List<BasicNameValuePair> data = createReqParam();
         data.add(new BasicNameValuePair("USER_ID", user_id));
         data.add(new BasicNameValuePair("DUTY_DATE", duty_date));
         String path = "/resources/unit/getDutyUnit";
         resultJSON=HttpClientYw.post(path, data);
         return getResult(resultJSON);
        
         }
         
         //获取值班表
         public ResponseObject getDutyTable (String date,String dutyUnit)
         throws Exception{
         List<BasicNameValuePair> data = createReqParam();
         // The unit id goes under DUTY_UNIT_ID, which is the same key the ByDept methods use for
         // their unitId argument.
         data.add(new BasicNameValuePair("DUTY_UNIT_ID", dutyUnit));
         data.add(new BasicNameValuePair("DUTY_DATE", date));
         String path = "/resources/duty/getDutyTable";
         resultJSON=HttpClientYw.post(path, data);
         return getResult(resultJSON);
        
         }
         
         //根据部门获取单位
         public ResponseObject getDutyUnitByDept(String deptId, String unitId,
        		 String startDate,String endDate) 
         throws Exception{
         List<BasicNameValuePair> data=createReqParam();
         // The department id is sent under the USER_ID key. getDutyUnit uses that same key for its
         // user_id argument.
         data.add(new BasicNameValuePair("USER_ID", deptId)); 
         data.add(new BasicNameValuePair("DUTY_UNIT_ID", unitId)); 
         data.add(new BasicNameValuePair("DUTY_STATE_DATE", startDate)); 
         data.add(new BasicNameValuePair("DUTY_END_DATE", endDate)); 
         String path="/resources/unit/getDutyUnitDept";      
         resultJSON= HttpClientYw.post(path, data);          
         // The parsed result is held in a local before being returned. It is exactly what
         // getResult produced, with no further handling.
         ResponseObject o=getResult(resultJSON);
                  
         return o;
         }
         
         //根据部门和单位和时间段获取值班表
         public ResponseObject getDutyTableByDept (String deptId,String unitId,
        		 String startDate,String endDate) 
         throws Exception{
        	 // Sends the same four fields as getDutyUnitByDept, under the same keys, but posts
        	 // them to the duty-table path instead of the unit path.
        	 List<BasicNameValuePair> data=createReqParam();
             data.add(new BasicNameValuePair("USER_ID", deptId));
             data.add(new BasicNameValuePair("DUTY_UNIT_ID", unitId)); 
             data.add(new BasicNameValuePair("DUTY_STATE_DATE", startDate));
             data.add(new BasicNameValuePair("DUTY_END_DATE", endDate)); 
             String path="/resources/duty/getDutyTableDept";      
             resultJSON= HttpClientYw.post(path, data);          
             return getResult(resultJSON);
         }         
         
}
