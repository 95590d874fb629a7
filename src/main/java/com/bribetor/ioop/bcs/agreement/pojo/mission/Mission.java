package com.bribetor.ioop.bcs.agreement.pojo.mission;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

/**
 * 功能说明                 ：任务处理模块<br>
 */
public interface Mission extends IMutual {
	
	
}
