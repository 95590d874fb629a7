/*
 * Common parent interface for the clue service protocols; it adds nothing beyond IMutual.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.clue;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

public interface Clue extends IMutual{
}
