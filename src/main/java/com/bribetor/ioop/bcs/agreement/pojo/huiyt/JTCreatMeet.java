/*
 * Meeting creation contract on the jtHuiyt path with three request keys and a response of TYPE and
 * MEET_ID; MEET_ID differs from the MEETING_ID that other contracts request.
 */
package com.bribetor.ioop.bcs.agreement.pojo.huiyt;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface JTCreatMeet extends Huiyt {
    
    String SERVICE = "/resources/jtHuiyt/creatMeet";
    
    interface Request extends IRequestObject {
    	String ADMIN_TEL= "ADMIN_TEL";
    	
    	String MEET_SUBJECT = "MEET_SUBJECT";
    	
        String JOIN_TEL = "JOIN_TEL";
    }
    
    interface Response extends IResponseObject {
    	String TYPE= "TYPE";
    	
        String MEET_ID = "MEET_ID";
    }
}
