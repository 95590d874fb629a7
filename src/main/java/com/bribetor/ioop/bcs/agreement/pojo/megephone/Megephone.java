/*
 * Base contract for the announcement endpoints. Each sub-interface declares its own SERVICE,
 * Request and Response, and these hide the ones declared here when code names them through the
 * sub-interface.
 */
package com.bribetor.ioop.bcs.agreement.pojo.megephone;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;
import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 功能说明                       ：公告模块<br>
 */
public interface Megephone extends IMutual {
	final static String SERVICE = "";
	
	public interface Request extends IRequestObject{
	}
	
	public interface Response extends IResponseObject{
	}
}
