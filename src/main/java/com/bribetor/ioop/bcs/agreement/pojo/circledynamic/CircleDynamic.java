package com.bribetor.ioop.bcs.agreement.pojo.circledynamic;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

/**
 * 圈子动态
 *
 */
public interface CircleDynamic extends IMutual {
	
}
