/*
 * Marker type that groups the contact service contracts under IMutual; it declares no members.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.contacts;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

public interface Contacts extends IMutual {

}
