package com.bribetor.ioop.bcs.agreement.pojo.document;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * @ClassName: DocumentFolderAdd
 * @Description: 创建文件夹请求参数
 */
public interface DocumentFolderAdd extends Document {
    /**
     * Creating a folder returns the same entry keys as listing does, plus TYPE.
     */
    String SERVICE = "/resources/document/document_folder_add";

    /**
     * 请求参数
     */
    interface Request extends IRequestObject {
        String ID = "ID";//主键id
        String NAME = "NAME";//文件夹名称
        /**
         * This key carries the same grouping as GROUP in DocumentList, so a new folder appears in
         * that group's listing.
         */
        String GROUP = "GROUP";//文件分组
    }

    /**
     * 返回参数
     */
    interface Response extends IResponseObject {
        String ID = "ID";//主键id
        /**
         * The listing and move responses use the same codes: 0 means a file and 1 means a
         * directory.
         */
        String TYPE = "TYPE";//类型 0:文件,1:目录
        String PID = "PID";//父级ID
        String NAME = "NAME";//文件name
        String EXTENSION = "EXTENSION";//文件类型
        String REALSIZE = "REALSIZE";//文件大小
        String USERNAME = "USERNAME";//用户名
        String DOCUMENT_LIST = "DOCUMENT_LIST";//文档集合
    }
}
