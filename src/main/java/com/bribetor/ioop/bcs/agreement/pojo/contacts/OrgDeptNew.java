/*
 * Defines a department list service scoped by the ORG_ID request key; its response keys match
 * OrgDept's exactly, so the same parsing code fits either reply.
 */
package com.bribetor.ioop.bcs.agreement.pojo.contacts;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface OrgDeptNew extends Contact {
    String SERVICE = "/resources/contacts/deptList";

    public interface Request extends IRequestObject {
        /**
         * OrgDept has no request keys; this one names the unit whose departments are listed.
         */
        public static final String ORG_ID = "ORG_ID";//当前单位id
    }

    public interface Response extends IResponseObject {
        public static final String DEPT_LIST = "DEPT_LIST";//部门/单位列表
        public static final String DEPT_SIZE = "DEPT_SIZE";//单位部门大小
        public static final String DEPT_CODE = "DEPT_CODE";//部门编码
        public static final String DEPT_NAME = "DEPT_NAME";//部门名称
        public static final String DEPT_ID = "DEPT_ID";//部门id
        public static final String PAR_DEPT_ID = "PAR_DEPT_ID"; //上级部门id	(DEPT_ID为0标识顶级部门，其他部门PAR_DEPT_ID必须要有)

    }
}
