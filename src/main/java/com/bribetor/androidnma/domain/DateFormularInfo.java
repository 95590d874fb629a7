package com.bribetor.androidnma.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 日期公式组合类
 *
 */
public class DateFormularInfo implements Serializable{
	

	/**
	 * Fixed serial id keeps serialized instances readable while fields stay compatible.
	 */
	private static final long serialVersionUID = 552000558589250696L;
    
    
	private String formularId;
	/**
	 * operators and formularParams are kept as parallel lists and start null.
	 */
	private List<String> operators;
	private List<String> formularParams;
	private String resultViewId;
	private String resultViewType;
	
	public List<String> getOperators() {
		return operators;
	}
	public void setOperators(List<String> operators) {
		this.operators = operators;
	}
	public List<String> getFormularParams() {
		return formularParams;
	}
	public void setFormularParams(List<String> formularParams) {
		this.formularParams = formularParams;
	}
	public String getResultViewId() {
		return resultViewId;
	}
	public void setResultViewId(String resultViewId) {
		this.resultViewId = resultViewId;
	}
	public String getResultViewType() {
		return resultViewType;
	}
	public void setResultViewType(String resultViewType) {
		this.resultViewType = resultViewType;
	}
	public String getFormularId() {
		return formularId;
	}
	public void setFormularId(String formularId) {
		this.formularId = formularId;
	}
	
	
}
