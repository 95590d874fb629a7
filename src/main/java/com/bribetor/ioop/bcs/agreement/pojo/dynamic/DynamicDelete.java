/*
 * Declares the path for deleting a single dynamic post and the one request key that names it; the
 * Response adds no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.dynamic;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * @ClassName: DynamicDelete
 *
 */
public interface DynamicDelete extends Dynamic {
    String SERVICE = "/resources/dynamic/dynamic_delete";

    /**
     * 请求参数
     */
    interface Request extends IRequestObject {
        String DYNAMIC_ID = "DYNAMIC_ID";    // 动态id
    }

    /**
     * 返回参数
     */
    interface Response extends IResponseObject {
    }
}
