/*
 * Compound search bar that inflates its own layout and forwards user actions to a SearchDatas
 * listener. The IME search action filters with the typed text, the clear icon resets the text and
 * the data, and tapping the search bar text quits. setSearchDataListener must be called before any
 * of these actions, because each handler calls the listener directly.
 */
package com.bribetor.androidnma.activity.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.zsyl.glb.R;

public class CommonSearchView extends LinearLayout {
	private Context mContext;
	public EditText mEditText;
	public ImageView mClearImg;
	private SearchDatas mListener;
	private TextView mSearchBar;

	public void setSearchDataListener(SearchDatas listener) {
		mListener = listener;
	}

	public CommonSearchView(Context context) {
		this(context, null);
	}

	public CommonSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.searchable, this);
		initView();
	}

	private void initView() {
		mEditText = (EditText) findViewById(R.id.new_search_et);
		mClearImg = (ImageView) findViewById(R.id.new_search_clear_ib);
		mSearchBar = (TextView) findViewById(R.id.new_search_tv);
		mSearchBar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mListener.quitActivity();
			}
		});
		mEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView textView,
							int actionId, KeyEvent keyEvent) {
						boolean flag = false;
						// 点击搜索键时过滤数据
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							// The raw, untrimmed text goes to filterDatas even when empty. The
							// clear icon shows only if the text has a non-whitespace character, so
							// "  " is filtered but keeps the icon hidden.
							mListener.filterDatas(mEditText.getText()
									.toString());
							if (mEditText.getText().toString().length() > 0
									&& !mEditText.getText().toString().trim()
											.equals("")) {
								mClearImg.setVisibility(View.VISIBLE);
							} else {
								mClearImg.setVisibility(View.GONE);
							}
							// Returning true consumes the search action; other IME actions return
							// false and get default handling.
							flag = true;
						}
						return flag;
					}
				});
		mClearImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The box is emptied and the icon hidden before clearDatas runs, so the listener
				// resets its results while the box is already empty.
				mEditText.setText("");
				mClearImg.setVisibility(View.GONE);
				mListener.clearDatas();

			}
		});
	}

	/*
	 * 供调用者重写的接口
	 */
	interface SearchDatas {

		/**
		 * Package-private interface, so implementers must be in this package.
		 */
		public void clearDatas();

		public void filterDatas(String message);

		public void quitActivity();
	}

}
