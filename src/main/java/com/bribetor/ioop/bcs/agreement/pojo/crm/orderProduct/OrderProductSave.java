/*
 * Key names for saving an order-product record: Request lists the record id, the owning order id,
 * the product pricing fields and the creation time, and Response adds no keys. Interface fields
 * are implicitly public static final, so callers read them as OrderProductSave.Request.ORDERID.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.orderProduct;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 保存商品订单关联
 */
public interface OrderProductSave extends OrderProduct {
    String SERVICE = "/resources/orderproduct/save";

    interface Request extends IRequestObject {
        /**
         * These request keys use the same strings as the matching keys in
         * OrderProductView.Response, but they are declared separately here.
         */
        String ORDPROID = "ORDPROID";

        String ORDERID = "ORDERID";

        String PRODUCTNAME = "PRODUCTNAME";

        String PRODUCTPRICE = "PRODUCTPRICE";

        String PRODUCTUNIT = "PRODUCTUNIT";

        String PRODUCTAMOUNT = "PRODUCTAMOUNT";

        String PRODUCTDISCOUNT = "PRODUCTDISCOUNT";

        String PRODUCTUNITPRICE = "PRODUCTUNITPRICE";

        String PRODUCTTOTAL = "PRODUCTTOTAL";

        String CREATETIME = "CREATETIME";
    }

    interface Response extends IResponseObject {

    }
}
