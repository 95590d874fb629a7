package com.bribetor.ioop.bcs.agreement.pojo.attendance;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

/**
 * 考勤-执法终端
 *
 */
public interface Attendance extends IMutual {

}
