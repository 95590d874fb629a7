/*
 * Shared feedback constants, a source label plus four short codes, inherited by the add, detail
 * and list contracts.
 */
package com.bribetor.ioop.bcs.agreement.pojo.feedback;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

public interface Feedback  extends IMutual {
    String COME_FROM = "client";
    
    String ADVICE_EX_TYPE_EX = "00B";
    
    String ADVICE_EX_TYPE = "00A";
    
    String IF_NEWEST_Y = "00Y";
    
    String IF_NEWEST_N = "00N";
}
