/*
 * Holds SQL WHERE fragments, one per constant, which SelectorActivity passes as the selection when
 * it queries file records by path suffix, MIME type and modification date.
 */
package com.bribetor.components.FileSelector;

public enum OtherCategorySelection {

	DOC("(_data like '%.txt') OR (_data like '%.pdf') OR (_data like '%.doc') OR (_data like '%.docx') OR (_data like '%.xls') OR (_data like '%.xlsx') OR (_data like '%.ppt') OR (_data like '%.pptx') "),
    ZIP("(mime_type == 'application/zip')"),
    APK("_data LIKE '%.apk'"),
    /**
     * Reuses DOC's fragment, which works because DOC is declared, and so built, before ALL. Only
     * rows modified less than 90 days ago pass.
     */
    ALL("julianday(datetime('now','localtime'))-julianday(date_modified) < 90 and ("+DOC.getSelection()+" or (mime_type== 'image/jpeg' ) or ( mime_type=='image/gif' ) ) and mime_type is not null");

	private String selection;

	private OtherCategorySelection(String selection) {
		this.selection = selection;
	}

	public String getSelection() {
		return selection;
	}
}
