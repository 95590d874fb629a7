package com.bribetor.ioop.bcs.agreement.pojo.collaborate;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * Extends Collaborate, so members declared there are inherited alongside SERVICE and the key sets
 * below.
 */
public interface CollaborateYDetail  extends Collaborate{
    public final static String SERVICE="/resources/collaborate/coll_y_detail";
    public interface Request extends IRequestObject {
        public String TASK_ID = "TASK_ID";//任务ID
        /**
         * Request and Response each declare DOC_ID with the same string; code reads them by simple
         * name only inside the right nested interface.
         */
        public String DOC_ID = "DOC_ID";//公文id
        public String DOC_TYPE = "DOC_TYPE";//文档类型
        public String ORG_FULL_NAME = "ORG_FULL_NAME";//单位全称
    }

    public interface Response extends IResponseObject {
        public String DOC_ID = "DOC_ID";//文档ID
        public String WORKFLOW_ID = "WORKFLOW_ID";//工作流ID
        public String IS_MULTI = "IS_MULTI";//是否多人跟查表单权限（true：只读；false：可编辑）
        /**
         * Keys are only field names; the 1 to 4 codes in the note above describe the values
         * carried under DOC_FILE, not anything held here.
         */
        public String DOC_FILE = "DOC_FILE";//主件形式 1-----图片 2-----office html转   3----pdf转   4---- 无文件
        public String VIEW_HAND_WEB = "VIEW_HAND_WEB";//类型为图片时：office html转的时候  1053之前旧页面 1053之后新office html转 字段 office_json所用页面
        public String DOC_FILE_URL= "DOC_FILE_URL";//主件URL 为html  comp  地址
        public String DOC_FILE_ID = "DOC_FILE_ID";//文档ID
        /**
         * Separate key from DOC_FILE_ID; renaming either string breaks parsing of the response
         * map.
         */
        public String DOC_FILE_SIZE= "DOC_FILE_SIZE";//只要显示了 MAIN_FILE_SIZE 就拼接下大小getDocSize(MAIN_FILE_SIZE)
        public String DOC_FILE_NAME= "DOC_FILE_NAME";//文档名称
        public String DOC_FILE_TYPE= "DOC_FILE_TYPE";//文档类型
        public String DOC_JSON = "DOC_JSON";//主件查阅
        /**
         * The same note sits on IS_EXIST_DOC and DOCUMENT_STATE; both keys are declared side by
         * side and change together.
         */
        public String IS_EXIST_DOC = "IS_EXIST_DOC";//判空
        public String DOCUMENT_STATE= "DOCUMENT_STATE";//判空
    }
}
