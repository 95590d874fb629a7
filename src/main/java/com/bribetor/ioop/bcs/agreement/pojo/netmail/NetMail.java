/*
 * Empty supertype, itself extending IMutual, that each netmail service interface here extends.
 */
package com.bribetor.ioop.bcs.agreement.pojo.netmail;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

public interface NetMail extends IMutual {

}
