/*
 * Defines the unit list service, which takes no request keys and whose response names a unit list
 * plus each unit's code, name, ID, parent ID and type.
 */
package com.bribetor.ioop.bcs.agreement.pojo.contacts;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface OrgOrg extends Contact {
    String SERVICE = "/resources/contacts/orgList";

    public interface Request extends IRequestObject {


    }

    public interface Response extends IResponseObject {
        public static final String ORG_LIST = "ORG_LIST";//单位列表
        public static final String ORG_CODE = "ORG_CODE";//单位代码
        public static final String ORG_NAME = "ORG_NAME";//单位名称
        public static final String ORG_ID = "ORG_ID";//单位id
        /**
         * Named PAR_ID here, unlike PAR_DEPT_ID in the department services.
         */
        public static final String PAR_ID = "PAR_ID";//上级单位id(当ORG_ID为0是标示公司或省级集团单位，ORG_ISP不为0 标示行业集团公司或县集团单位或地市分公司，在ORG_PA<br>R_ID存在)

        public static final String TYPE = "TYPE";//标识(地市类型、集团、县集团或行业集团、地市部门、地市员工)
    }
}
