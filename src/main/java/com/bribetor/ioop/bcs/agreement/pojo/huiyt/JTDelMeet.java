/*
 * Delete contract on the jtHuiyt path whose request carries both MEET_NO and MEETING_ID, unlike
 * DelMeet, and whose response declares nothing.
 */
package com.bribetor.ioop.bcs.agreement.pojo.huiyt;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface JTDelMeet extends Huiyt {
    
    String SERVICE = "/resources/jtHuiyt/delMeet";
    
    interface Request extends IRequestObject {
        String MEET_NO = "MEET_NO";
        
        String MEETING_ID = "MEETING_ID";
    }
    
    interface Response extends IResponseObject {}
}
