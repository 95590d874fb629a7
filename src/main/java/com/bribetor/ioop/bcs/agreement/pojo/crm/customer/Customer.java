/*
 * Marker type that groups the customer service contracts under IMutual; it declares no members.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.customer;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

public interface Customer extends IMutual {

}
