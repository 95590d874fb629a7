package com.bribetor.ioop.bcs.agreement.pojo.document;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * @ClassName: DocumentMove
 * @Description: 移动文档请求参数
 */
public interface DocumentMove extends Document {
    String SERVICE = "/resources/document/document_move";

    /**
     * 请求参数
     */
    interface Request extends IRequestObject {
        /**
         * The key holds several primary-key IDs, and TARGET names the single destination entry.
         */
        String SRCLIST = "SRCLIST";//主键id多个
        String TARGET = "TARGET";//目标ID
    }

    /**
     * 返回参数
     */
    interface Response extends IResponseObject {
        String TYPE = "TYPE";//类型 0:文件,1:目录
        String ID = "ID";//主键id
        String PID = "PID";//父级ID
        String NAME = "NAME";//文件name
        String EXTENSION = "EXTENSION";//文件类型
        String REALSIZE = "REALSIZE";//文件大小
        String USERNAME = "USERNAME";//用户名
        String DOCUMENT_LIST = "DOCUMENT_LIST";//文档集合
    }
}
