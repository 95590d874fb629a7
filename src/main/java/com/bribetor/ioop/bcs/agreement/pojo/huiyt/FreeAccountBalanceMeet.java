/*
 * Balance contract on the jtHuiyt path: the request is empty and the response declares TYPE and
 * ACCOUNT_BALANCE, the same keys as JTAccountBalanceMeet.
 */
package com.bribetor.ioop.bcs.agreement.pojo.huiyt;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface FreeAccountBalanceMeet extends Huiyt {
    
    String SERVICE = "/resources/jtHuiyt/freeAccountBalance";
    
    interface Request extends IRequestObject {
        
    }
    
    interface Response extends IResponseObject {
        String TYPE = "TYPE";
        
        String ACCOUNT_BALANCE="ACCOUNT_BALANCE";
    }
}
