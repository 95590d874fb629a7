/*
 * Defines the department list service: the request takes no keys, and the response names a
 * department list and size plus each department's code, name, ID and parent ID.
 */
package com.bribetor.ioop.bcs.agreement.pojo.contacts;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface OrgDept extends Contact {
    String SERVICE = "/nma/mbe/orgDept_list";

    public interface Request extends IRequestObject {

    }

    public interface Response extends IResponseObject {
        /**
         * OrgDeptNew returns these same six keys under another path.
         */
        public static final String DEPT_LIST = "DEPT_LIST";//部门/单位列表
        public static final String DEPT_SIZE = "DEPT_SIZE";//单位部门大小
        public static final String DEPT_CODE = "DEPT_CODE";//部门编码
        public static final String DEPT_NAME = "DEPT_NAME";//部门名称
        public static final String DEPT_ID = "DEPT_ID";//部门id
        public static final String PAR_DEPT_ID = "PAR_DEPT_ID"; //上级部门id	(DEPT_ID为0标识顶级部门，其他部门PAR_DEPT_ID必须要有)

    }
}
