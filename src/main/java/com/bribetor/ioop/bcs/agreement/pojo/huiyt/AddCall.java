/*
 * Contract for the add-call operation on the Huiyt path: the request declares a meeting id, a user
 * list and a participant key, and the response is empty.
 */
package com.bribetor.ioop.bcs.agreement.pojo.huiyt;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface AddCall extends Huiyt {
    
    String SERVICE = "/resources/Huiyt/addCall";
    
    interface Request extends IRequestObject {
        String MEETING_ID = "MEETING_ID";
        
        String USER_LIST = "USER_LIST";
        
        String PARTICIPANT = "PARTICIPANT";
    }
    
    interface Response extends IResponseObject {
        
    }
}
