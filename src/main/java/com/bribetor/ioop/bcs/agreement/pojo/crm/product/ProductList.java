/*
 * Key names for the product list service: the request takes paging keys plus product filter keys,
 * and the response declares a list key and item keys identical to those in ProductEdit.Response.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.product;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 产品信息列表接口
 */
public interface ProductList extends Product {
    String SERVICE = "/resources/product/list";

    interface Request extends IRequestObject {
        /**
         * The filter keys reuse the product field names. PRODUCTID, ORGID and CREATETIME appear
         * only on the response side.
         */
        String PAGE_NO = "PAGE_NO";
        String PAGE_SIZE = "PAGE_SIZE";

        String PRODUCTNAME = "PRODUCTNAME";

        String PRODUCTPRICE = "PRODUCTPRICE";

        String PRODUCTUNIT = "PRODUCTUNIT";

        String PRODUCTSTATE = "PRODUCTSTATE";

        String PRODUCTNORMS = "PRODUCTNORMS";

        String PRODUCTTYPE = "PRODUCTTYPE";
    }

    interface Response extends IResponseObject {

        /**
         * Same string as OrderProductList.Response.LIST_KEY, but it is declared independently.
         */
        String LIST_KEY = "LIST";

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
