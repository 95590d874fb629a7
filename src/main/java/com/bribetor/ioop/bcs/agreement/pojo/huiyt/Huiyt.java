/*
 * Groups the meeting contracts under IMutual without adding any members.
 */
package com.bribetor.ioop.bcs.agreement.pojo.huiyt;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

public interface Huiyt extends IMutual {
    
}
