/*
 * Key names for the sales-record list service: the request takes a business id, a search key and
 * paging keys, and the response declares a list key plus record keys for id, creation time,
 * creator details, tag type and content.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.saleRecord;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 销售记录查询列表
 */
public interface SaleRecordList extends SaleRecord {
    String SERVICE = "/resources/saleRecord/list";

    interface Request extends IRequestObject {
        /**
         * The key here is BIZID; the save request uses BIZ_ID with an underscore, so the two keys
         * are not interchangeable.
         */
        String BIZID = "BIZID";

        String SEARCHTITEL = "SEARCHTITEL";

        String PAGE_SIZE = "PAGE_SIZE";

        String PAGE_NO = "PAGE_NO";
    }

    interface Response extends IResponseObject {
        String LIST_KEY = "LIST";

        String SALERECORD_ID = "SALERECORD_ID";

        /**
         * This creation-time key is CREAT_TIME, unlike the CREATETIME key used by the product and
         * order-product services.
         */
        String CREAT_TIME = "CREAT_TIME";

        String CREATEUSER_ID = "CREATEUSER_ID";

        String CREATEUSER_IMG_URL = "CREATEUSER_IMG_URL";

        String CREATEUSER_NAME = "CREATEUSER_NAME";

        String TAG_END_TYPE_NAME = "TAG_END_TYPE_NAME";

        String TAG_END_TYPE = "TAG_END_TYPE";

        String RECORD_CONTENT = "RECORD_CONTENT";
    }
}
