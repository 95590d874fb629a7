/*
 * Draws one day cell of a calendar grid onto a Canvas: the day number, a lunar date string below
 * it, an optional mark icon, and either a border or a filled highlight. The constructor sizes the
 * text from the cell's height, fetches the lunar text from LunarCalendar and pre-measures the text
 * offsets. draw then reuses those offsets on every call. The getters and hitTest let a caller map
 * a touch point to a cell and read back its date.
 */
package com.bribetor.components.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bribetor.zsyl.glb.R;

public class CalendarCell {
	public static final int HOLIDAY_COLOR = Color.RED;
	public static final int MONTH_DAY_COLOR = Color.BLACK;
	public static final int OTHER_DAY_COLOR = Color.GRAY;
	public static final int WEEK_COLOR = Color.BLACK;
	public static final int SELECTED_DAY_BACKGROUND = Color.GREEN;
	/**
	 * Static, so every cell shares these sizes and each constructor call overwrites them with
	 * values from its own bound.
	 */
	private static float DAY_TEXT_SIZE;
	private static float LUNARDAY_TEXT_SIZE;
	private static float TEXT_SPACE;//让农历与日期间有距离
	
	protected Rect mBound = null;
	protected int mDayOfMonth = 1;
	protected String lunarDay = "";
	protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.SUBPIXEL_TEXT_FLAG);
	protected Paint mPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.SUBPIXEL_TEXT_FLAG);
	protected Paint mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.SUBPIXEL_TEXT_FLAG);
	protected Paint mPaint4 = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.SUBPIXEL_TEXT_FLAG);//选中的字体颜色
	protected Paint rectPain;
	protected LunarCalendar lc = new LunarCalendar();
	protected int year, month;
	protected boolean marked = false;
	protected Bitmap mBitmap;
	protected Context mContext;
	protected int dx;
	protected int dy;
	protected int dx2;
	protected int dy2;
	

	public CalendarCell(Context context, int year, int month, int day, Rect bound,boolean marked) {
		this.year = year;
		this.month = month;
		mDayOfMonth = day;
		this.mBound = bound;
		this.marked = marked;
		this.mContext = context;
		// mBitmap is an instance field, so it is null here and the icon is decoded for every cell;
		// any exception leaves it null.
		if(mBitmap == null){
			try {
				Resources res =context.getResources(); 
				mBitmap = BitmapFactory.decodeResource(res, R.drawable.icon_mark);
			} catch (Exception e) {}
		}
		// Sizes are fractions of the cell height; for a 100-pixel-high bound the day text is 40,
		// the lunar text 25 and the gap 10.
		DAY_TEXT_SIZE = mBound.height()*0.4f;
		LUNARDAY_TEXT_SIZE = mBound.height()*0.25f;
		TEXT_SPACE = mBound.height()*0.1f;//让农历与日期间有距离
		rectPain = new Paint();
		rectPain.setStyle(Paint.Style.STROKE);
		rectPain.setColor(context.getResources().getColor(R.color.default_bg));
		mPaint.setTextSize(DAY_TEXT_SIZE);
		mPaint.setColor(context.getResources().getColor(R.color.black2));
		mPaint.setAntiAlias(true);
		mPaint2.setTextSize(LUNARDAY_TEXT_SIZE);
		mPaint2.setColor(context.getResources().getColor(R.color.calendar_day_color));
		mPaint.setAntiAlias(true);
		lunarDay = lc.getLunarDate(year, month, day, true);
		// dx is half the day text's width, so centerX - dx centres the number horizontally.
		dx = (int) mPaint.measureText(String.valueOf(mDayOfMonth)) / 2;
		// dy is a sixth of the day font's line height, so the number's baseline sits a little
		// below the cell centre.
		dy = (int) (-mPaint.ascent() + mPaint.descent()) / 6;
		dx2 = (int) mPaint2.measureText(lunarDay) / 2;
		// The lunar line's baseline sits lower than the day number's; draw adds TEXT_SPACE to keep
		// the two apart.
		dy2 = (int) (-mPaint2.ascent() + mPaint.descent());
	}

	public CalendarCell(Context context, int year, int month, int day, Rect bound) {
		this(context,year,month,day, bound,false);
	}

	/**
	 * Both branches reset rectPain's style and colour because the selected branch changes that
	 * shared paint.
	 */
	protected void draw(Canvas canvas,boolean isClick) {
		if(isClick){//用来处理选中的点击事件
			rectPain.setStyle(Paint.Style.FILL);
			rectPain.setColor(mContext.getResources().getColor(R.color.nma_main_title_bg));
			mPaint3.setColor(Color.WHITE);
			mPaint4.setColor(Color.WHITE);
			mPaint3.setTextSize(DAY_TEXT_SIZE);
			mPaint4.setTextSize(LUNARDAY_TEXT_SIZE);
			canvas.drawRect(mBound, rectPain); // 选中时背景
			canvas.drawText(String.valueOf(mDayOfMonth),mBound.centerX() - dx, mBound.centerY() + dy, mPaint3);
			canvas.drawText(lunarDay, mBound.centerX() - dx2, mBound.centerY() + dy2+TEXT_SPACE,mPaint4);
		}else{
			rectPain.setStyle(Paint.Style.STROKE);
			rectPain.setColor(mContext.getResources().getColor(R.color.default_bg));
			canvas.drawRect(mBound, rectPain); // 画边框
			canvas.drawText(String.valueOf(mDayOfMonth),mBound.centerX() - dx, mBound.centerY() + dy, mPaint);
			canvas.drawText(lunarDay, mBound.centerX() - dx2, mBound.centerY() + dy2+TEXT_SPACE,mPaint2);
		}

		if(marked){
			// The icon's top-left corner sits just right of the day number and 5*dy above the
			// centre.
			canvas.drawBitmap(mBitmap,mBound.centerX() + dx, mBound.centerY() - dy*5, null);
		}
		


	}
	
	public int getYear(){
		return year;
	}
	public int getMonth(){
		return month;
	}

	public int getDayOfMonth() {
		return mDayOfMonth;
	}

	/**
	 * Rect.contains counts the left and top edges as inside but not the right and bottom, so a
	 * point on a shared edge belongs to one cell only.
	 */
	public boolean hitTest(int x, int y) {
		return mBound.contains(x, y);
	}

	public Rect getBound() {
		return mBound;
	}

	@Override
	public String toString() {
		return String.valueOf(mDayOfMonth) + "(" + mBound.toString() + ")";
	}
}
