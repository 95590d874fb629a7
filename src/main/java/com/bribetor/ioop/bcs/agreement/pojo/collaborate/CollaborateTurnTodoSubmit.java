/*
 * Holds the service path and the request field names for a collaborate task submission; its
 * Response interface adds no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.collaborate;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * Declared as a class, not as a Collaborate subinterface.
 */
public class CollaborateTurnTodoSubmit {
    public final static String SERVICE="/resources/collaborate/turntodo_submit";
    public interface Request extends IRequestObject {
        public String TASK_ID = "TASK_ID";//任务ID
        public String MODIFS = "MODIFS";//表单字段更改（mobile）
        public String USER_IDS = "USER_IDS";//下一步处理人（wfId）
        public String DOC_ID = "DOC_ID";//英文，收文ID
    }

    public interface Response extends IResponseObject {
    }
}
