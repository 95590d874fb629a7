/*
 * Contract for deleting a meeting on the Huiyt path; the request carries only MEETING_ID and the
 * response declares nothing.
 */
package com.bribetor.ioop.bcs.agreement.pojo.huiyt;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface DelMeet extends Huiyt {
    
    String SERVICE = "/resources/Huiyt/delMeet";
    
    interface Request extends IRequestObject {
        String MEETING_ID = "MEETING_ID";
    }
    
    interface Response extends IResponseObject {
        
    }
}
