/*
 * Defines the path for the order-product add service, with Request and Response marker interfaces
 * extending the shared request and response types; only Response declares a key.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.orderProduct;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 添加订单商品关联
 */
public interface OrderProductAdd extends OrderProduct {
    String SERVICE = "resources/orderproduct/add";

    interface Request extends IRequestObject {

    }

    interface Response extends IResponseObject {
        /**
         * Holds the string "LIST", the same value as OrderProductList.Response.LIST_KEY, but it is
         * a separate constant, so changing one leaves the other as it is.
         */
        String ORIGIN_MAP = "LIST";
    }
}
