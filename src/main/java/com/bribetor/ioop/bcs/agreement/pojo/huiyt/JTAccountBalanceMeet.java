/*
 * Balance contract on the jtHuiyt accountBalance path: an empty request and a response declaring
 * TYPE and ACCOUNT_BALANCE, the same keys as FreeAccountBalanceMeet.
 */
package com.bribetor.ioop.bcs.agreement.pojo.huiyt;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface JTAccountBalanceMeet extends Huiyt {
    
    String SERVICE = "/resources/jtHuiyt/accountBalance";
    
    interface Request extends IRequestObject {
        
    }
    
    interface Response extends IResponseObject {
        String TYPE = "TYPE";
        
        String ACCOUNT_BALANCE="ACCOUNT_BALANCE";
    }
}
