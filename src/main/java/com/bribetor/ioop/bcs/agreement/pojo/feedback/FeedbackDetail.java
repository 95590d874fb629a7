/*
 * Contract for fetching one feedback entry: the request carries only ADVICE_ID, and the response
 * declares a detail list key plus keys for type, content, time and user.
 */
package com.bribetor.ioop.bcs.agreement.pojo.feedback;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface FeedbackDetail extends Feedback {
    
    String SERVICE = "/resources/feedback/feedback_detail";
    
    interface Request extends IRequestObject {
        String ADVICE_ID = "ADVICE_ID";
    }
    
    interface Response extends IResponseObject {
        String ADVICE_DETAIL_LIST = "ADVICE_DETAIL_LIST";
        
        /**
         * Hides the inherited Feedback.ADVICE_EX_TYPE code inside Response;
         * FeedbackDetail.ADVICE_EX_TYPE still yields the code, not this key.
         */
        String ADVICE_EX_TYPE = "ADVICE_EX_TYPE";
        
        String ADVICE_ID = "ADVICE_ID";
        
        String ADVICE_CONTENT = "ADVICE_CONTENT";
        
        String ADVICE_TIME = "ADVICE_TIME";
        
        String ADVICE_USER = "ADVICE_USER";
    }
}
