/*
 * Common supertype that groups the comment service definitions under IMutual.
 */
package com.bribetor.ioop.bcs.agreement.pojo.comment;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

public interface Comment extends IMutual {
}
