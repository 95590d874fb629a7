/*
 * Marker interface grouping the CRM index service protocols; it adds nothing of its own beyond
 * IMutual.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.CrmIndex;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

public interface CrmIndex extends IMutual {
}
