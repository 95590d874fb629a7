/*
 * Key names for saving a product: Request holds the same nine key strings as ProductEdit.Response,
 * and Response adds no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.product;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * crm产品保存
 */
public interface ProductSave extends Product {
    String SERVICE = "/resources/product/save";

    interface Request extends IRequestObject {
        /**
         * Interface constants are compile-time constants inlined into callers, so a changed value
         * takes effect only after the dependent classes are recompiled.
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

    interface Response extends IResponseObject {

    }
}
