/*
 * Defines the save-question service: a request carries the title, the content and a temporary
 * picture table ID, and the response adds no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.quesansw;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 问答保存
 *
 */
public interface QuesAnswSave extends QuesAnsw {
    String SERVICE = "/resources/quesansw/save";

    interface Request extends IRequestObject{
        String QUESANSW_TITLE = "QUESANSW_TITLE";// 问答标题
        String QUESANSW_CONTENT="QUESANSW_CONTENT"; //问答内容
        String OBJECT_TEMP_ID = "OBJECT_TEMP_ID"; // 临时图片表ID
    }

    interface Response extends IResponseObject{

    }
}
