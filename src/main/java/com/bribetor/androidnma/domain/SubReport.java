/*
 * Serializable bean for one report line: an id, detail text, target text, and a flag stored as a
 * primitive boolean. The flag is read and written through Boolean methods.
 */
package com.bribetor.androidnma.domain;

import java.io.Serializable;

public class SubReport implements Serializable {

    /**
     * Fixes the stream identity of this class. Changing it stops earlier serialized forms from
     * loading.
     */
    private static final long serialVersionUID = 552000558589250696L;

    private String id;
    private String reportDetail;
    private String reportTarget;

    private boolean bIfProperty = false; // 是否转为任务

    /**
     * Leaves the three strings null and the flag false.
     */
    public SubReport() {

    }

    /**
     * Stores the strings as given. The Boolean is unboxed into the primitive field, so a null
     * bIfProperty throws NullPointerException, and so does a null passed to setbIfProperty.
     */
    public SubReport(String id, String reportDetail, String reportTarget, Boolean bIfProperty) {
        super();
        this.id = id;
        this.reportDetail = reportDetail;
        this.reportTarget = reportTarget;
        this.bIfProperty = bIfProperty;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReportDetail() {
        return reportDetail;
    }

    public void setReportDetail(String reportDetail) {
        this.reportDetail = reportDetail;
    }

    public String getReportTarget() {
        return reportTarget;
    }

    public void setReportTarget(String reportTarget) {
        this.reportTarget = reportTarget;
    }

    public Boolean getbIfProperty() {
        return bIfProperty;
    }

    public void setbIfProperty(Boolean bIfProperty) {
        this.bIfProperty = bIfProperty;
    }
}
