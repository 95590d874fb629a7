/*
 * A standalone IMutual contract shaped like QuesAnsw, with an empty SERVICE and empty Request and
 * Response; no interface here extends it.
 */
package com.bribetor.ioop.bcs.agreement.pojo.quesansw;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;
import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 *
 * 问答评论
 */
public interface QuesAnswComment extends IMutual {
	
	String SERVICE = "";
	
	 interface Request extends IRequestObject {
	       
	    }
	    
	    interface Response extends IResponseObject {

	    }
}
