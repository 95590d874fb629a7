package com.bribetor.ioop.bcs.agreement.pojo.crm.oppertinuty;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

/**
 * 商机
 */

public interface Oppertunity extends IMutual {
	
}
