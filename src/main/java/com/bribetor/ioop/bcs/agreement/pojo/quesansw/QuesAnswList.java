/*
 * Defines the paged question listing: a request picks a category with page size and page number.
 * Response keys describe each question, with its author, a nested picture list, a follow flag and
 * an answer count.
 */
package com.bribetor.ioop.bcs.agreement.pojo.quesansw;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 问答列表
 *
 */
public interface QuesAnswList extends QuesAnsw {
    String SERVICE = "/resources/quesansw/list";

    interface Request extends IRequestObject {
        /**
         * The category values are listed in the trailing comment; the code only fixes the key
         * string.
         */
        String REQUEST_TYPE = "REQUEST_TYPE"; // 分类；0-关注问；1-答问；2-普通问
        String PAGE_SIZE = "PAGE_SIZE"; // 每页记录数
        String PAGE_NO = "PAGE_NO"; // 页号
    }

    interface Response extends IResponseObject{
        String QUES_ANSW_LIST = "QUES_ANSW_LIST"; //问答列表
        String QUESANSW_ID = "QUESANSW_ID"; // 问答ID
        String QUESANSW_TITLE = "QUESANSW_TITLE"; // 问答标题
        String QUESANSW_CONTENT = "QUESANSW_CONTENT"; // 问答内容
        String QUESANSW_TIME="QUESANSW_TIME"; // 问答录入时间
        /**
         * QuesAnswView reports the author under CREATE_USER_ID and CREATE_USER_NAME instead, so
         * the two responses need different readers.
         */
        String USER_ID = "USER_ID"; //用户ID
        String USER_NAME = "USER_NAME"; //用户姓名
        String PIC_FILE_LIST = "PIC_FILE_LIST"; //照片列表
        String PIC_FILE_URL = "PIC_FILE_URL"; // 照片URL
        String PIC_FILE_SIZE = "PIC_FILE_SIZE"; // 照片尺寸
        String PIC_FILE_TYPE = "PIC_FILE_TYPE"; // 照片类型
        String PIC_FILE_ID = "PIC_FILE_ID"; //照片ID
        String PIC_FILE_TITLE = "PIC_FILE_TITLE"; // 照片Title
        /**
         * QuesAnswView carries the same kind of flag under IS_PAY_ATTENTION, a different key
         * string.
         */
        String IS_ATTEN = "IS_ATTEN"; // 是否关注问答；0为未关注；1为已关注
        String ANSWER_COUNT = "ANSWER_COUNT"; // 答案数
    }
}
