/*
 * Describes publishing a circle dynamic. It is declared as a plain class, not a CircleDynamic
 * subtype, and holds SERVICE plus the nested Request and Response.
 */
package com.bribetor.ioop.bcs.agreement.pojo.circledynamic;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 圈子动态发布
 *
 */
public class CircleDynamicSend {

    /**
     * 服务地址
     */
    public static final String SERVICE = "/resources/circle/dynamic_send";

    /**
     * USER_IDS is a comma-separated list of ids. PUBLISH_SCOPE takes COLLEAGUE, LAWSCOPE or ASSIGN
     * and is left out for PUBLIC. OBJECT_TEMP_ID carries the uploaded object's id.
     */
    public static interface Request extends IRequestObject {
        /** 可见范围(指定用户ID)，逗号分隔 */
        String USER_IDS = "USER_IDS";

        /** 可见用户抄送范围（指定@的用户) */
        String CALL_USER_IDS = "CALL_USER_IDS";

        /** 发布范围</br>
         COLLEAGUE 同事</br>
         LAWSCOPE 辖区</br>
         ASSIGN 定向</br>
         PUBLIC 公开 （不需要传）</br>
         */
        String PUBLISH_SCOPE = "PUBLISH_SCOPE";

        /** 上传对象ID */
        String OBJECT_TEMP_ID = "OBJECT_TEMP_ID";

        /** 坐标 */
        String COORDINATE = "COORDINATE";

        /** 动态内容 */
        String DYNAMIC_CONTENT = "DYNAMIC_CONTENT";
        
        /** 区域类型(支队code/大队code) */
        String SCOPE_TYPE = "SCOPE_TYPE";
    }

    /**
     * Declares no keys, so the reply holds only what IResponseObject defines.
     */
    public static interface Response extends IResponseObject {

    }
}
