/*
 * Gives the delete endpoint's path and the map keys it reads and writes; each key string is
 * spelled exactly like its constant name.
 */
package com.bribetor.ioop.bcs.agreement.pojo.document;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * @ClassName: DocumentDelete
 * @Description: 文件物理删除请求参数
 */
public interface DocumentDelete extends Document {
    String SERVICE = "/resources/document/document_delete";

    /**
     * 请求参数
     */
    interface Request extends IRequestObject {
        String ID = "ID";//主键id
        /**
         * Several ids travel in one string joined by commas, for example "3,7" for two rows.
         */
        String DELETE_IDS = "DELETE_IDS";//主键id多个ID用逗号分隔
        /**
         * One endpoint serves restore, physical delete and logical delete, and this value picks
         * which one runs.
         */
        String GROUP = "GROUP";//文件分组 {0（default）:恢复;1:物理删除;2:逻辑删除}
    }

    /**
     * 返回参数
     */
    interface Response extends IResponseObject {
        String ID = "ID";//主键id
        String PID = "PID";//父级ID
        String NAME = "NAME";//文件name
        String EXTENSION = "EXTENSION";//文件类型
        String REALSIZE = "REALSIZE";//文件大小
        String USERNAME = "USERNAME";//用户名
        String DOCUMENT_LIST = "DOCUMENT_LIST";//文档集合
    }
}
