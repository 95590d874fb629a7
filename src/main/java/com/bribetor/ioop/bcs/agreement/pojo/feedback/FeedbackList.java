/*
 * Contract for listing feedback: the request takes a single content key, and the response declares
 * a list key, a count key and keys for id, newest flag, title, time and content.
 */
package com.bribetor.ioop.bcs.agreement.pojo.feedback;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface FeedbackList extends Feedback {
    
    String SERVICE = "/resources/feedback/feedback_list";
    
    interface Request extends IRequestObject {
        String ADVICE_CONTENT = "ADVICE_CONTENT";
    }
    
    interface Response extends IResponseObject {
        String ADVICE_LIST = "ADVICE_LIST";
        
        String ADVICE_NUMS = "ADVICE_NUMS";
        
        String ADVICE_ID = "ADVICE_ID";
        
        String ADVICE_NEWEST = "ADVICE_NEWEST";
        
        String ADVICE_TITLE = "ADVICE_TITLE";
        
        String ADVICE_TIME = "ADVICE_TIME";
        
        /**
         * Same text as Request.ADVICE_CONTENT but a separate constant, so changing one leaves the
         * other as it is.
         */
        String ADVICE_CONTENT = "ADVICE_CONTENT";
    }
}
