package com.bribetor.androidnma.client;

import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;
import com.loopj.android.http.RequestParams;

/**
 * Ecp相关(注意与电话会议不同)
 * 
 * 
 */

public class EcpClient extends BaseClient {
    /**
     * 激活码绑定参数
     * 
     * @param code
     * @return
     */
    public RequestParams activateParams(String code) {
        // Builds parameters for the asynchronous client. The request itself is sent by the caller.
        RequestParams params = commonParams();
        params.add("CODE", code); // 激活码
        return params;
    }

    /**
     * 创建会议
     * 
     * @param startTime
     *            开始时间(必填)
     * @param joinAllowed
     *            是否允许与会者加入 1：允许0：不允许 （必填）
     * @param hostPwd
     *            主持人密码，8-16位纯数字“口令不合法” （预约会议时必填）
     * @param guestPwd
     *            与会人密码，8-16位纯数字“口令不合法” （如果设置了主持人密码，必填）
     * @return
     * @throws Exception
     */
    public ResponseObject applyMeeting(String startTime, String joinAllowed,
            String hostPwd, String guestPwd) throws Exception {
        // The returned request list is discarded and no request is sent. Whatever is currently in
        // resultJSON is parsed, so the result reflects the previous call on this instance.
        createReqParam();

        return getResult(resultJSON);
    }

    /**
     * 邀请与会者参数
     * 
     * @param meetingId
     *            conferenceIdentifier（必填）
     * @param phones
     *            电话（必填）
     * @param ecpPhone
     *            ECP手机号（必填）
     */
    public RequestParams inviteMeegingUserParams(String meetingId,
            String phones, String ecpPhone) {
        // The meeting ID goes under a mixed-case key, unlike the upper-case keys used elsewhere.
        // The server sees these names exactly as written.
        RequestParams params = commonParams();
        params.add("ConferenceIdentifier", meetingId);
        params.add("Participants", phones); // 电话
        params.add("ECP_PHONE", ecpPhone); // ECP手机号
        return params;
    }

    /**
     * 修改 AndroidEcp 用户信息
     * 
     * @param account
     * @return
     * @throws Exception
     */
    public RequestParams switchUserParams(String account) throws Exception {
        RequestParams params = commonParams();
        params.add("ACCOUNT", account);
        return params;
    }

    /**
     * 获取群组列表
     * 
     * @return
     * @throws Exception
     */
    public RequestParams getGroupParams() throws Exception {
        // Only the common base parameters are sent; there are no extra fields.
        return commonParams();
    }
    
}
