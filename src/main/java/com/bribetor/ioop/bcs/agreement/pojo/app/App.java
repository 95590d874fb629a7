package com.bribetor.ioop.bcs.agreement.pojo.app;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

/**
 * APP管理接口
 *
 */
public interface App extends IMutual {
	

}
