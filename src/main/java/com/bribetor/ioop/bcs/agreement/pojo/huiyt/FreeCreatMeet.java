/*
 * Meeting creation contract on the jtHuiyt freeCreatMeet path, with the same request keys
 * (ADMIN_TEL, MEET_SUBJECT, JOIN_TEL) and response keys (TYPE, MEET_ID) as JTCreatMeet.
 */
package com.bribetor.ioop.bcs.agreement.pojo.huiyt;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface FreeCreatMeet extends Huiyt {
    
    String SERVICE = "/resources/jtHuiyt/freeCreatMeet";
    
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
