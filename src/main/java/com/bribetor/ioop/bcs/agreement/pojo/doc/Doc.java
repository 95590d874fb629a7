/*
 * Root interface for the document services, holding the document-kind enum that pairs each
 * constant with its code string.
 */
package com.bribetor.ioop.bcs.agreement.pojo.doc;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

import java.io.Serializable;

/**
 * 公文管理相关接口接口
 */
public interface Doc extends IMutual {

    // 公文类型:00I为收文，00U为发文
    public static enum DOC_KIND_ENUM implements Serializable {
        DOC_IN("00I"), DOC_OUT("00U");
        String value = null;

        private DOC_KIND_ENUM(String value) {
            this.value = value;
        }

        /**
         * DOC_IN.getValue() gives "00I" while DOC_IN.name() gives "DOC_IN", so use getValue()
         * where the code string is needed.
         */
        public String getValue() {
            return value;
        }
    }
}
