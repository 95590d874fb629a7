/*
 * Empty parent of the ExperinceApplayInfo interfaces; adds nothing to IMutual.
 */
package com.bribetor.ioop.bcs.agreement.pojo.experience;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

public interface Experince extends IMutual {
}
