// Stand-in for the Android-PullToRefresh library (not served by any registry here): the label setters of the refresh header/footer.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	void setLastUpdatedLabel(CharSequence label);

	void setPullLabel(CharSequence pullLabel);
}
