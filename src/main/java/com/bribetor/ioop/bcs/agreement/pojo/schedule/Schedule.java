/*
 * Marker interface with no members, extended by every calendar key interface here.
 */
package com.bribetor.ioop.bcs.agreement.pojo.schedule;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

public interface Schedule extends IMutual {
}
