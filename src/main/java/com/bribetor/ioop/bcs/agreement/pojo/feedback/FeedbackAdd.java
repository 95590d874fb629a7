/*
 * Contract for adding feedback: a service path, three request keys whose values repeat their own
 * names, and an empty response that only inherits IResponseObject.
 */
package com.bribetor.ioop.bcs.agreement.pojo.feedback;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface FeedbackAdd extends Feedback {
    
    String SERVICE = "/resources/feedback/feedback_add";
    
    interface Request extends IRequestObject {
        String ADVICE_CONTENT = "ADVICE_CONTENT";
        
        String ADVICE_ID = "ADVICE_ID";
        
        String ADVICE_TITLE = "ADVICE_TITLE";
    }
    
    interface Response extends IResponseObject {
        
    }
}
