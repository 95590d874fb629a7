package com.bribetor.ioop.bcs.agreement.pojo.message;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

/**
 * 功能说明                 ：发送消息流程<br>
 */
public abstract interface Message extends IMutual {
	
	
}
