package com.bribetor.ioop.bcs.agreement.pojo.document;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * @ClassName: DocumentList
 * @Description: 我的文档请求参数
 */
public interface DocumentList extends Document {
    /**
     * Listing, moving and folder creation all return their entries under DOCUMENT_LIST with the
     * same per-entry keys.
     */
    String SERVICE = "/resources/document/document_list";

    /**
     * 请求参数
     */
    interface Request extends IRequestObject {
        String ID = "ID";//主键id
        String GROUP = "GROUP";//文件分组
        /**
         * The value matches file names by fuzzy, partial search rather than requiring an exact
         * name.
         */
        String SEARCHTITLE = "SEARCHTITLE";//模糊搜索文件名称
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
