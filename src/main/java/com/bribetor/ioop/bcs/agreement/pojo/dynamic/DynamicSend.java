/*
 * Unlike its siblings this is a class, so the path is an explicit public static final constant.
 * Its nested interfaces need public to be visible outside the package.
 */
package com.bribetor.ioop.bcs.agreement.pojo.dynamic;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * @ClassName: DynamicSend
 *
 */
public class DynamicSend {
    public static final String SERVICE = "/resources/dynamic/dynamic_send";

    /**
     * 请求参数
     */
    public interface Request extends IRequestObject {
        String OBJECT_TEMP_ID = "OBJECT_TEMP_ID";    // 文件id
        String DYNAMIC_CONTENT = "DYNAMIC_CONTENT"; // 动态内容
        String PUBLISH_SCOPE = "PUBLISH_SCOPE"; // 发布范围
        /**
         * USER_IDS only matters when this is 2.
         */
        String SCOPE_TYPE = "SCOPE_TYPE";   // 发布范围0:所有人，1:本部门，2:选择人
        String USER_IDS = "USER_IDS"; // 选择人id
    }

    /**
     * 返回参数
     */
    public interface Response extends IResponseObject {
    }
}
