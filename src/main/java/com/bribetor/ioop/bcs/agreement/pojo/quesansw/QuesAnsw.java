/*
 * Base contract that most question-and-answer interfaces here extend; each of those redeclares
 * SERVICE, Request and Response, hiding these empty ones.
 */
package com.bribetor.ioop.bcs.agreement.pojo.quesansw;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;
import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface QuesAnsw extends IMutual{
	
	String SERVICE="";
	
	interface Request extends IRequestObject{
		
	}
	
	interface Response extends IResponseObject{
		
	}
}
