/*
 * Key names for saving a sales record: content, record id, a RECORD_ADD key, tag type, a share
 * flag and business id. Response adds no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.saleRecord;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 销售记录保存对象
 */
public interface SaleRecordSave extends SaleRecord {
    String SERVICE = "/resources/saleRecord/save";

    interface Request extends IRequestObject {

        String RECORD_CONTENT = "RECORD_CONTENT";

        /**
         * SALE_RECORD_ID differs from the list response's SALERECORD_ID, so the two strings do not
         * match.
         */
        String SALE_RECORD_ID = "SALE_RECORD_ID";

        String RECORD_ADD = "RECORD_ADD";

        String TAG_END_TYPE = "TAG_END_TYPE";

        String IS_SHARE = "IS_SHARE";

        String BIZ_ID = "BIZ_ID";
    }

    interface Response extends IResponseObject {

    }
}
