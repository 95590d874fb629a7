/*
 * Hand-off contract on the jtHuiyt path, addressed by MEET_NO with PARTICIPANT_ID and JOIN_TEL
 * rather than a meeting id; the response declares no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.huiyt;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface JTHandOff extends Huiyt {
    
    String SERVICE = "/resources/jtHuiyt/handOff";
    
    interface Request extends IRequestObject {
        String MEET_NO = "MEET_NO";
        
        String PARTICIPANT_ID = "PARTICIPANT_ID";
        
        String JOIN_TEL = "JOIN_TEL";
    }
    
    interface Response extends IResponseObject {
        
    }
}
