package com.bribetor.ioop.bcs.agreement.pojo.party;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

/**
 * 党建
 */
public interface Party extends IMutual {
}
