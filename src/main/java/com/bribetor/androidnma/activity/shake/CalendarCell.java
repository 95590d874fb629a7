/*
 * One day square of a calendar grid, which holds its year, month, day, bounds and a mark flag and
 * draws itself on a Canvas. The constructor sizes the text relative to the cell height and
 * precomputes the offsets that centre the day number. draw paints a filled highlight when touched
 * or an outline otherwise, and adds a mark icon when the cell is marked. hitTest lets the owning
 * view find which cell a touch falls in.
 */
package com.bribetor.androidnma.activity.shake;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bribetor.components.calendar.LunarCalendar;
import com.bribetor.zsyl.glb.R;

/**
 * 概述：日历方格
 */
public class CalendarCell {

	public static final int    WEEK_COLOR       = 0xff000000;
	public static final int    MONTH_DAY_COLOR  = 0xff000000;
	public static final int    OTHER_DAY_COLOR  = 0xff888888;
	public static final int    HOLIDAY_COLOR    = 0xffff0000;
	public static final int    SELECTED_DAY_BACKGROUND  = 0xff00ff00;
	/**
	 * These sizes are static, so each new cell resets them for every cell, and draw uses whatever
	 * the most recently built cell set.
	 */
	private static float	   DAY_TEXT_SIZE;
	private static float	   LUNARDAY_TEXT_SIZE;
	private static float	   TEXT_SPACE;
	protected Rect      mBound           = null;
	protected int       mDayOfMonth      = 1;
	protected String 	lunarDay		= "";
	protected Paint     mPaint           = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
	protected Paint     mPaint3          = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
	protected Paint     mPaint2 		 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
	protected Paint     mPaint4 		 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
	protected int       year;
	protected int       month;
    protected Paint rectPain;           // 画边框的Paint
    protected boolean marked;

    protected Bitmap mBitmap;
    protected Context mContext;
    // 阴历日历
    protected LunarCalendar lc= new LunarCalendar();
	protected int dx;
	protected int dy; //y轴居中对齐需要移动的距离
	protected int dx2;
	protected int dy2;

	public CalendarCell(Context context, int year, int month, int dayOfMon, Rect rect) {
		this(context, year, month, dayOfMon, rect, false);
	}
	public CalendarCell(Context context, int year, int month, int dayOfMon, Rect rect, boolean hasplan) {
		super();
		this.year = year;
		this.month = month;
		mDayOfMonth = dayOfMon;
		mBound = rect;
        this.marked = hasplan;
        this.mContext = context;

		// If decoding throws, the exception is swallowed and mBitmap stays null.
		if (mBitmap == null)
			try {
				mBitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.icon_mark);
			} catch (Exception e) {

			}

		// Sizes scale with the cell. For example, a height of 100 gives day text 50, lunar text 25
		// and spacing 10.
		DAY_TEXT_SIZE =mBound.height() * 0.5f;
		LUNARDAY_TEXT_SIZE=mBound.height() * 0.25f;
	    TEXT_SPACE = mBound.height() * 0.1f;
        // 画边框的笔
        rectPain = new Paint();
        // 空心
        rectPain.setStyle(Paint.Style.STROKE);
        rectPain.setColor(context.getResources().getColor(R.color.white));

		mPaint.setTextSize(DAY_TEXT_SIZE);
		mPaint.setColor(context.getResources().getColor(R.color.black2));
		mPaint.setAntiAlias(true);

		mPaint2.setTextSize(LUNARDAY_TEXT_SIZE);
		mPaint2.setColor(context.getResources().getColor(R.color.calendar_day_color));
		mPaint.setAntiAlias(true);

		lunarDay = lc.getLunarDate(year, month, dayOfMon, true);
		// Drawing the number at centerX minus half its width centres it horizontally.
		dx = (int) mPaint.measureText(String.valueOf(mDayOfMonth)) / 2;
		// Adding a third of the text height to centerY sets the baseline. For example, with ascent
		// -40 and descent 10, dy is 50/3, which is 16 in integer division.
		dy = (int) (-mPaint.ascent() + mPaint.descent())/3; //y轴居中对齐需要移动的距离
		dx2 = (int) mPaint2.measureText(lunarDay) / 2;
		dy2=(int) (-mPaint2.ascent() + mPaint.descent()) ;
	}

	protected void draw(Canvas canvas,boolean touch) {
        if(touch){
            // rectPain is shared across draws, so each branch sets both its style and colour
            // again. Otherwise one touched draw would leave later cells filled.
            rectPain.setStyle(Paint.Style.FILL);
			rectPain.setColor(mContext.getResources().getColor(R.color.nma_main_title_bg));
			mPaint3.setColor(0xFFFFFFFF);
			mPaint4.setColor(0xFFFFFFFF);
			mPaint3.setTextSize(DAY_TEXT_SIZE);
			mPaint4.setTextSize(LUNARDAY_TEXT_SIZE);
            canvas.drawRect(mBound, rectPain);
            canvas.drawText(String.valueOf(mDayOfMonth), mBound.centerX() - dx, mBound.centerY() + dy,mPaint3);
        }else{
            rectPain.setStyle(Paint.Style.STROKE);
			rectPain.setColor(mContext.getResources().getColor(R.color.white));
            canvas.drawRect(mBound, rectPain);
            canvas.drawText(String.valueOf(mDayOfMonth), mBound.centerX() - dx, mBound.centerY() + dy,mPaint);
        }
        if(this.marked){
            // The icon's left edge sits at the number's right edge (centerX+dx), and its top is
            // raised by 2*dy above the centre.
            canvas.drawBitmap(mBitmap, mBound.centerX()+dx, mBound.centerY()-dy*2, null);
        }
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDayOfMonth() {
		return mDayOfMonth;
	}

	public boolean hitTest(int x, int y) {
		// Rect.contains counts the left and top edges but not the right and bottom, so a point on
		// a shared border hits only one cell.
		return mBound.contains(x, y);
	}

	public Rect getBound() {
		return mBound;
	}

	@Override
	public String toString() {
		// For example, day 5 gives "5(" followed by the Rect's text and ")".
		return String.valueOf(mDayOfMonth) + "(" + mBound.toString() + ")";
	}

}
