/*
 * Holds the service path and field key names for the OTA login exchange. SERVICE gives the
 * resource path. Request and Response group the string keys for each direction, and Response also
 * nests two enums that each map a constant to one fixed code. Every member is a compile-time
 * constant, so there is no shared state and no call order to keep.
 */
package com.bribetor.ioop.bcs.agreement.pojo.safeLogin;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;
import com.bribetor.ioop.bcs.agreement.pojo.sys.Sys;

import java.io.Serializable;

public interface OtaLogin extends Sys {
    /**
     * Interface fields are implicitly public static final, so this path is a constant that every
     * implementer and nested type can read.
     */
    String SERVICE = "/resources/sys/ota_login";

    /**
     * Key values are not uniform: most repeat the constant name in upper case, but some are short
     * lowercase codes such as "pda" or "mus". When matching a reply, go by the string value and
     * not by the constant name.
     */
    interface Response extends IResponseObject {
        String LOGIN_SUCCESS = "LOGIN_SUCCESS";
        String LOGIN_MSG = "LOGIN_MSG";
        String PHOTO_DOWNLOAD_ADDRESS = "pda";
        String PHOTO_UPLOAD_ADDRESS = "pua";
        String ATTACHMENT_DOWNLOAD_ADDRESS = "ada";
        String ATTACHMENT_UPLOAD_ADDRESS = "aua";
        String DYNAMIC_ATTACHMENT_UPLOAD_ADDRESS = "daua";
        String MAX_UPLOAD_SIZE = "mus";
        String FCK_IMAGE_URL = "fiu";
        String DOWNLOAD_ADDRESS = "DOWNLOAD_ADDRESS";
        String MCRM_DOWNLOAD_ADDRESS = "MCRM_DOWNLOAD_ADDRESS";
        String GID = "GID";
        String GUID = "GUID";
        String SID = "SID";
        String USER_PHONE = "USER_PHONE";
        /**
         * The value is lowercase "user_name", unlike the upper-case USER_NAME key in
         * SchedulerWeekList, so the two cannot be swapped.
         */
        String USER_NAME = "user_name";
        String RIGHTS = "RIGHTS";
        String MENU_LIST = "MENU_LIST";
        String BASE_DOWNLOAD_ADDRESS = "BASE_DOWNLOAD_ADDRESS";
        String PICTURE_SET = "PICTURE_SET";
        String TOKEN = "TOKEN";
        String CLIENT_SIZE = "CLIENT_SIZE";
        String ORG_CUSTOM_IMAGE = "ORG_CUSTOM_IMAGE";
        String COLLABORATE_IMG = "COLLABORATE_IMG";
        String OFFICE_PHONE = "OFFICE_PHONE";
        String ORG_LOGO_DOWNLAD = "ORG_LOGO_DOWNLAD";
        String DEFAULT_ORG_LOGO = "DEFAULT_ORG_LOGO";
        String ORG_PHONE = "ORG_PHONE";
        String ORG_FULL_NAME = "ORG_FULL_NAME";
        String ORG_ID = "ORG_ID";
        String PARTY_TYPE_ID = "PARTY_TYPE_ID";
        String SCOPE_TYPE = "SCOPE_TYPE";
        String SCOPE_ID = "SCOPE_ID";
        String REAL_USER_PHONE = "REAL_USER_PHONE";
        String ORG_ADDRESS_IMAGE = "ORG_ADDRESS_IMAGE";
        String ADDRESS_PC_URL = "ADDRESS_PC_URL";
        String ADDRESS_PC_NEW_URL = "ADDRESS_PC_NEW_URL";
        String ACTIVITY_PC_URL = "ACTIVITY_PC_URL";
        String LOGIN_NUMBER = "LOGIN_NUMBER";
        String INFO_SHARE_URL = "INFO_SHARE_URL";
        String SNS_ADDRESS = "SNS_ADDRESS";
        String HELP_URL = "HELP_URL";
        String OA_URL = "OA_URL";
        String CUSTOMER_SERVICE_URL = "CUSTOMER_SERVICE_URL";
        String PHONE_ROLL = "PHONE_ROLL";
        String IS_HAVE_RELATIVEORG = "IS_HAVE_RELATIVEORG";
        /**
         * The constant name and the string differ: the key carried is "IS_SHARE", not
         * "IS_HAVE_SHAREORG".
         */
        String IS_HAVE_SHAREORG = "IS_SHARE";
        String CALENDAR_TYPE = "CALENDAR_TYPE";
        String ACT_TITLE = "ACT_TITLE";
        String ACT_STARTTIME = "ACT_STARTTIME";
        String ACT_ENDTIME = "ACT_ENDTIME";
        String ACT_URL = "ACT_URL";
        String PIC_URL = "PIC_URL";
        String EXPERINCE_STATE = "EXPERINCE_STATE";
        String END_TIME = "END_TIME";
        String START_TIME = "START_TIME";
        String ORG_OR_USER = "ORG_OR_USER";
        String PRIVILEGE = "PRIVILEGE";
        String PICTURE_ID = "PICTURE_ID";
        String IS_ENFORCE = "IS_ENFORCE";
        String NEW_VERSION="NEW_VERSION";
        String MEET_RIGHT = "MEET_RIGHT";
        String SMS_RIGHT = "SMS_RIGHT";
        String MENUS = "MENUS";
        String MENUS_TOP = "MENUS_TOP";
        String MENUS_RIGHT = "MENUS_RIGHT";
        String SIGNATURE = "SIGNATURE";
        /**
         * The value "att_da" is prefixed, which keeps it apart from the plain "ada" used for
         * ATTACHMENT_DOWNLOAD_ADDRESS.
         */
        String ATTACHMENT_DELETE_ADDRESS = "att_da";
        String DOCUMENT_DOWNLOAD_ADDRESS = "dda";
        String DOCUMENT_UPLOAD_ADDRESS = "dua";
        String DOC_CONTENT_DOWNLOAD_ADDRESS = "dcda";
        String DOC_CONTENT_ADDRESS = "dca";
        String EHR_ADDRESS = "EHR_ADDRESS";
        /**
         * One of the few lowercase keys that is a full phrase rather than a short code.
         */
        String HANGDWRITE_PHOTO_ADDRESS = "doc_handwrite_upload_address";
        String SESSION_ID = "SESSION_ID";
        String SURVEY_ADDRESS = "SURVEY_ADDRESS";
        String UNREAD_ADRESS = "UNREAD_ADRESS";
        String FULL_ORG_NAME = "FULL_ORG_NAME";
        String USER_ID = "USER_ID";
        String TIMES = "TIMES";
        String ECP_USER_PHONE = "ECP_USER_PHONE";
        String DEPTS = "DEPTS";
        String UPDATE_MSG = "UPDATE_MSG";
        String AGENT_TYPE_LIST = "AGENT_TYPE_LIST";
        String SUMMARY = "SUMMARY";

        /**
         * Byte codes for whether an update must be applied. YES is 0 (must update) and NO is 1
         * (optional), so a code of 0 means the update is required.
         */
        enum IS_ENFORCE_ENUM implements Serializable {
            YES((byte) 0), //必须更新
            NO((byte) 1);  //非必须更新
            /**
             * The default of 0 is overwritten by the constructor for every constant, so YES keeps
             * 0 and NO ends up 1.
             */
            byte value = 0;

            /**
             * The constructor only runs for the two declared constants, so no other byte code can
             * exist.
             */
            private IS_ENFORCE_ENUM(byte value) {
                this.value = value;
            }

            /**
             * Returns the stored byte, for example 1 for NO, not the enum ordinal or name.
             */
            public byte getValue() {
                return value;
            }

        }

        /**
         * Letter codes for the login outcome: SUCCESS maps to "S" and FAILURE to "F".
         */
        enum LOGIN_SUCCESS_ENUM implements Serializable {
            SUCCESS("S"),
            FAILURE("F");
            /**
             * The null default is always replaced in the constructor, so getValue never returns
             * null for either constant.
             */
            String value = null;

            LOGIN_SUCCESS_ENUM(String value) {
                this.value = value;
            }

            public String getValue() {
                return value;
            }
        }
    }

    /**
     * Keys for the outgoing login call, all upper-case strings equal to their constant names.
     */
    interface Request extends IRequestObject {
        String MOBILE = "MOBILE";
        String APP_ID = "APP_ID";
        String TIMESTAMP = "TIMESTAMP";
        String RANDOM = "RANDOM";
        String SEQ_ID = "SEQ_ID";
        String MSGID = "MSGID";

    }
}
