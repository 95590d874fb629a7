/*
 * Describes the monthly attendance list query: Request sends SEARCHTIME as YYYY-MM, and Response
 * names the list key plus each entry's date, state and four clock times given as HH:MM.
 */
package com.bribetor.ioop.bcs.agreement.pojo.attendance;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 获取考勤信息列表
 * 
 */
public interface AttendanceList extends Attendance {
    
    /**
     * 服务地址
     */
    String SERVICE = "/resources/attendance/list";
    
	public static interface Request extends IRequestObject {
	    /**
	     * 考勤时间段 YYYY-MM
	     */
        String SEARCHTIME = "SEARCHTIME";

	}

	/**
	 * Each key is a string equal to its constant's name. The four time keys differ only by the M_
	 * or A_ prefix and the IN or OUT suffix, so picking the wrong constant silently reads another
	 * time.
	 */
	public static interface Response extends IResponseObject {
	    /**
	     * 考勤信息列表
	     */
        String SHAKETOSIGN_LIST = "SHAKETOSIGN_LIST";
	    /**
	     * 打卡时间
	     */
        String SIGN_DATE = "SIGN_DATE";
	    /**
	     * 打卡状态
	     */
        String SIGN_STATE = "SIGN_STATE";
	    /**
	     * 上班正常打卡时间 HH:MM
	     */
        String M_SIGNESC_IN = "M_SIGNESC_IN";
	    /**
	     * 下班正常打卡时间 HH:MM
	     */
        String M_SIGNESC_OUT = "M_SIGNESC_OUT";
	    /**
	     * 上班异常打卡时间 HH:MM
	     */
        String A_SIGNESC_IN = "A_SIGNESC_IN";
	    /**
	     * 下班异常打卡时间 HH:MM
	     */
        String A_SIGNESC_OUT = "A_SIGNESC_OUT";

	}
}
