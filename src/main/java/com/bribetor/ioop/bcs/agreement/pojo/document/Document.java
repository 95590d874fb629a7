/*
 * Base contract for the document endpoints; each sub-interface redeclares SERVICE, Request and
 * Response, and those declarations hide the ones made here.
 */
package com.bribetor.ioop.bcs.agreement.pojo.document;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;
import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * @Title Document.java
 * @Description 文档请求参数
 */
public interface Document extends IMutual {
    String SERVICE = "";

    interface Request extends IRequestObject {

    }

    interface Response extends IResponseObject {

    }
}
