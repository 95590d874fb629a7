/*
 * Marker type that groups the medical-information protocol interfaces under IMutual.
 */
package com.bribetor.ioop.yw.agreement.pojo.minfo;

import com.bribetor.ioop.yw.agreement.pojo.IMutual;

public interface MedicalInfo extends IMutual {
}
