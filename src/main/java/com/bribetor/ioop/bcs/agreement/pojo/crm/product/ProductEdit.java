/*
 * Key names for the product edit service: the request carries only a product id, and the response
 * returns that id with the product's name, price, unit, state, norms, type, organisation id and
 * creation time.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.product;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 编辑产品
 */
public interface ProductEdit extends Product {
    String SERVICE = "/resources/product/edit";

    interface Request extends IRequestObject {
        String PRODUCTID = "PRODUCTID";
    }

    interface Response extends IResponseObject {
        /**
         * Request and Response each declare their own PRODUCTID constant, and both hold the same
         * string.
         */
        String PRODUCTID = "PRODUCTID";

        String PRODUCTNAME = "PRODUCTNAME";

        String PRODUCTPRICE = "PRODUCTPRICE";

        String PRODUCTUNIT = "PRODUCTUNIT";

        String PRODUCTSTATE = "PRODUCTSTATE";

        String PRODUCTNORMS = "PRODUCTNORMS";

        String PRODUCTTYPE = "PRODUCTTYPE";

        String ORGID = "ORGID";

        String CREATETIME = "CREATETIME";
    }
}
