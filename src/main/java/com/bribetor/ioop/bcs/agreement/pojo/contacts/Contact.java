/*
 * Common supertype grouping the contact service definitions under IMutual.
 */
package com.bribetor.ioop.bcs.agreement.pojo.contacts;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

public interface Contact extends IMutual {
}
