/*
 * Add-call contract on the jtHuiyt path, taking MEETING_ID and JOIN_TEL, where AddCall on the
 * Huiyt path takes a user list and participant.
 */
package com.bribetor.ioop.bcs.agreement.pojo.huiyt;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface JTAddCall extends Huiyt {
    
    String SERVICE = "/resources/jtHuiyt/addCall";
    
    interface Request extends IRequestObject {
        String MEETING_ID = "MEETING_ID";
        
        String JOIN_TEL = "JOIN_TEL";
    }
    
    interface Response extends IResponseObject {
        
    }
}
