package com.bribetor.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.zsyl.glb.R;

import java.util.HashMap;

/**
 * 通讯录右侧的字母索引条：竖排 "#" 和 A-Z，按下或滑动到某个字母时，列表跳到以该字母开头的第一个人，
 * 并在页面中间的提示框（R.id.fast_position，可无）里显示该字母。
 */
public class QuickAlphabeticBar extends View {

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private HashMap<String, Integer> alphaIndexer;
	private ListView listView;
	private TextView positionTv;
	private float hight;
	private int choose = -1;

	public QuickAlphabeticBar(Context context) {
		super(context);
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 取页面中显示当前字母的提示框 */
	public void init(Activity ctx) {
		View v = ctx.findViewById(R.id.fast_position);
		positionTv = v instanceof TextView ? (TextView) v : null;
		if (positionTv != null) {
			positionTv.setVisibility(View.GONE);
		}
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/** 字母条的高度（像素），字母按此高度平均分布 */
	public void setHight(float hight) {
		this.hight = hight;
		invalidate();
	}

	public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
		this.alphaIndexer = alphaIndexer;
	}

	private float barHeight() {
		return hight > 0 ? hight : getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float h = barHeight();
		if (h <= 0) {
			return;
		}
		float single = h / LETTERS.length;
		paint.setTextSize(Math.min(single * 0.8f, getWidth() * 0.8f + 1));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.rgb(0x1e, 0x88, 0xe5) : Color.rgb(0x66, 0x66, 0x66));
			canvas.drawText(LETTERS[i], getWidth() / 2f, single * i + single * 0.8f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float h = barHeight();
		int idx = h <= 0 ? -1 : (int) (event.getY() / h * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (idx >= 0 && idx < LETTERS.length && idx != choose) {
				choose = idx;
				String letter = LETTERS[idx];
				if (positionTv != null) {
					positionTv.setText(letter);
					positionTv.setVisibility(View.VISIBLE);
				}
				if (alphaIndexer != null && alphaIndexer.get(letter) != null && listView != null) {
					listView.setSelection(alphaIndexer.get(letter));
				}
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			if (positionTv != null) {
				positionTv.setVisibility(View.GONE);
			}
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
