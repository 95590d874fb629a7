/*
 * Contract for the contact add service. Its request defines no keys, and its response names three
 * keys, one for each dictionary list.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.contacts;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface ContactsAdd extends Contacts{
    String SERVICE = "/resources/contacts/contactsAdd";

    interface Request extends IRequestObject {
    }

    interface Response extends IResponseObject{

        //组装每个字典项的拼串
        public static final String CUSTOMER_LIST_KEY = "CUSTOMER_LIST";
        /**
         * Holds the same string as ContactsList.Response.INTIMA_TERELATION_SHIP, so either
         * constant reads the same key.
         */
        public static final String INTIMA_TERELATION_KEY = "INTIMA_TERELATION_SHIP";
        public static final String ROLE_RELATION_SHIP_KEY = "ROLE_RELATION_SHIP";
    }
}
