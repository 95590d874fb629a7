/*
 * Key names for the order-product list service: the request filters by an order id, and the
 * response declares a list key alongside item field keys. Each value is spelled the same as its
 * constant name.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.orderProduct;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 订单商品关联列表
 */
public interface OrderProductList extends OrderProduct {
    String SERVICE = "/resources/orderproduct/list";

    interface Request extends IRequestObject {
        String ORDERID = "ORDERID";
    }

    interface Response extends IResponseObject {

        /**
         * Same string as ProductList.Response.LIST_KEY and OrderProductAdd.Response.ORIGIN_MAP;
         * these are separate constants, so editing one does not change the others.
         */
        String LIST_KEY = "LIST";

        String ORDPROID = "ORDPROID";

        String PRODUCTNAME = "PRODUCTNAME";

        String PRODUCTPRICE = "PRODUCTPRICE";

        String PRODUCTUNIT = "PRODUCTUNIT";

        String PRODUCTAMOUNT = "PRODUCTAMOUNT";

        String PRODUCTDISCOUNT = "PRODUCTDISCOUNT";

        String PRODUCTUNITPRICE = "PRODUCTUNITPRICE";

        String PRODUCTTOTAL = "PRODUCTTOTAL";

        String CREATETIME = "CREATETIME";
    }
}
