/*
 * Key names for viewing one order-product record: the request takes the record id plus paging
 * keys, and the response repeats the save request's keys except ORDPROID, adding HASDELRIGHT. Each
 * value equals its constant name.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.orderProduct;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 商品明细信息接口
 */
public interface OrderProductView extends OrderProduct {
    String SERVICE = "/resources/orderproduct/view";

    interface Request extends IRequestObject {
        String ORDPROID = "ORDPROID";
        /**
         * The paging keys use the same PAGE_NO and PAGE_SIZE strings as the ProductList and
         * SaleRecordList requests.
         */
        String PAGE_NO = "PAGE_NO";
        String PAGE_SIZE = "PAGE_SIZE";
    }

    interface Response extends IResponseObject {
        String ORDERID = "ORDERID";

        String PRODUCTNAME = "PRODUCTNAME";

        String PRODUCTPRICE = "PRODUCTPRICE";

        String PRODUCTUNIT = "PRODUCTUNIT";

        String PRODUCTAMOUNT = "PRODUCTAMOUNT";

        String PRODUCTDISCOUNT = "PRODUCTDISCOUNT";

        String PRODUCTUNITPRICE = "PRODUCTUNITPRICE";

        String PRODUCTTOTAL = "PRODUCTTOTAL";

        String CREATETIME = "CREATETIME";

        String HASDELRIGHT = "HASDELRIGHT";
    }
}
