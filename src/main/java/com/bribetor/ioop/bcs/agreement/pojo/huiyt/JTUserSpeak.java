/*
 * Speak-state contract on the jtHuiyt path, addressed by MEET_NO, PARTICIPANT_ID and JOIN_TEL plus
 * SPEAK_STATE; UserSpeak uses MEETING_ID and USER_IDS instead. The response is empty.
 */
package com.bribetor.ioop.bcs.agreement.pojo.huiyt;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface JTUserSpeak extends Huiyt {
    
    String SERVICE = "/resources/jtHuiyt/userSpeak";
    
    interface Request extends IRequestObject {
        String MEET_NO = "MEET_NO";
        
        String SPEAK_STATE = "SPEAK_STATE";
        
        String PARTICIPANT_ID = "PARTICIPANT_ID";
        
        String JOIN_TEL = "JOIN_TEL";
    }
    
    interface Response extends IResponseObject {
        
    }
}
