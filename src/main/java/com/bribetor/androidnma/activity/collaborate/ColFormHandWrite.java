/*
 * Shows a dialog where the user signs by finger on a canvas, seeded from an existing PNG at
 * mFilepath + mFileName + ".png" when that file can be decoded. PaintView draws each stroke into
 * an off-screen bitmap and keeps the finished strokes in a list, so the picture can be cleared, or
 * rebuilt without its last stroke. The OK button decides what to do from three things: whether the
 * file exists, whether new strokes were drawn, and whether Clear was pressed. It then hands the
 * bitmap to the DialogListener, deletes the file, or just closes. setFilepath and setFileName must
 * be called before the dialog is first shown, because onCreate and PaintView.init read them.
 */
package com.bribetor.androidnma.activity.collaborate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.doc.DialogListener;
import com.bribetor.androidnma.activity.doc.HandWriteInterface;
import com.bribetor.util.FileHelper;
import com.bribetor.zsyl.glb.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ColFormHandWrite extends Dialog {

	Context mContext;
	List<DrawPaths> handsignPaths;
	DialogListener mDialogListener;
	String mFilepath;
	String mFileName;
	String mLlId;
	WindowManager.LayoutParams layoutParams;
	private boolean mBIfOrignalExist = false;
	private boolean mIsClear = false;
	private HandWriteInterface writeInterface;

	public String getLlId() {
		return mLlId;
	}

	public void setLlId(String mLlId) {
		this.mLlId = mLlId;
	}

	/**
	 * Returns PaintView's live stroke list, not a copy, and needs onCreate to have run, since
	 * mView is created there.
	 */
	public List getHandSignPaths() {
		return mView.getPaths();
	}

	public String getFilepath() {
		return mFilepath;
	}

	public void setFilepath(String mFilepath) {
		this.mFilepath = mFilepath;
	}

	public String getFileName() {
		return mFileName;
	}

	public void setFileName(String mFileName) {
		this.mFileName = mFileName;
	}

	public ColFormHandWrite(Context context, DialogListener mDialogListener, HandWriteInterface writeInterface) {
		super(context, R.style.dialog_bg_transparent);
		this.mContext = context;
		this.mDialogListener = mDialogListener;
		this.writeInterface = writeInterface;
	}

	PaintView mView;
	Button mBtnEditor;
	int mColorIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.requestWindowFeature(Window.FEATURE_PROGRESS);
		this.setContentView(R.layout.app_doc_form_handwrite);

		// The window takes 95% of screen width and 80% of height. For example, 1080x1920 pixels
		// gives 1026x1536. These layoutParams must be set before PaintView is built, because its
		// blank-bitmap fallback is sized from them.
		DisplayMetrics dm = new DisplayMetrics();
		dm = getContext().getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		layoutParams = this.getWindow().getAttributes();
		layoutParams.height = (int) (screenHeight * 0.8);
		layoutParams.width = (int) (screenWidth * 0.95);
		this.getWindow().setAttributes(layoutParams);

		mView = new PaintView(mContext);
		FrameLayout frameLayout = (FrameLayout) this.findViewById(R.id.tablet_view);
		frameLayout.addView(mView);
		mView.requestFocus();
		// Records whether a signature file existed when the dialog opened. OK uses this later to
		// decide whether an emptied canvas means deleting that file.
		if (new java.io.File(mFilepath + mFileName + ".png").exists()) {
			mBIfOrignalExist = true;
		}
		TextView btnClear = (TextView) findViewById(R.id.tablet_clear);
		btnClear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// mIsClear stays set for the rest of the dialog's life. It makes OK offer
					// deletion and makes undo rebuild from a blank bitmap instead of the saved
					// file.
					mIsClear = true;
					mView.clear();
				} catch (Exception ex) {
					mView.clear();
				}
			}
		});

		TextView btnOk = (TextView) findViewById(R.id.tablet_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					java.io.File fl = new File(mFilepath + mFileName + ".png");
					// No saved file and no strokes: ask before leaving. On confirm the listener
					// receives the bitmap only if strokes exist at that moment, otherwise null,
					// and the write state for getLlId() is reset.
					if (!fl.exists() && mView.getPaths().size() < 1) {
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						final AlertDialog alert = builder.create();
						alert.setTitle("提示");
						alert.setMessage("当前没有手写签批，确定要退出吗？");
						alert.setButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								mDialogListener.refreshActivity(mView.getPaths().size() > 0 ? mView.getCachebBitmap()
										: null);
								writeInterface.clearWriteState(getLlId());
								ColFormHandWrite.this.dismiss();
							}
						});
						alert.setButton2("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								alert.dismiss();
							}
						});
						alert.show();
						return;
					}
					// New strokes were drawn, so the cache bitmap is passed on. It includes the
					// pixels of any loaded original, because strokes are painted onto it.
					if (mView.getPaths().size() > 0) {
						mDialogListener.refreshActivity(mView.getCachebBitmap());
					}
					else if (mBIfOrignalExist && mIsClear) {
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						final AlertDialog alert = builder.create();
						alert.setTitle("提示");
						alert.setMessage("确定要清除已有的手写签批吗？");
						alert.setButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								FileHelper.deleteFile(mFilepath + mFileName + ".png");
								writeInterface.clearWriteState(getLlId());
								ColFormHandWrite.this.dismiss();
							}
						});
						alert.setButton2("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								alert.dismiss();
							}
						});
						alert.show();
						return;
					}
					// Reached when there are no new strokes and no clear happened, so the file is
					// left as it is and no listener call is made.
					ColFormHandWrite.this.dismiss();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		ImageView btnCancel = (ImageView) findViewById(R.id.tablet_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (mBIfOrignalExist) {

				}
				cancel();
			}
		});

	}

	static final int BACKGROUND_COLOR = Color.WHITE;
	static final int BRUSH_COLOR = Color.BLACK;

	/**
	 * Pairs one stroke's path with its paint so undo can replay it. Every stroke references the
	 * single shared paint object.
	 */
	class DrawPaths {
		Path drawpPath;
		Paint drawPaint;
	}

	class PaintView extends View {

		public Bitmap getCachebBitmap() {
			return cachebBitmap;
		}

		private Canvas cacheCanvas;
		private Bitmap cachebBitmap;
		private Paint paint;
		public Path path;
		private DrawPaths drawPaths;
		private List<DrawPaths> savePaths;
		private float cur_x, cur_y;
		private static final float TOUCH_TOTALRACE = 4;

		public PaintView(Context context) {
			super(context);
			init();
		}

		private void init() {
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStrokeWidth(7.0f);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(BRUSH_COLOR);
			path = new Path();
			savePaths = new ArrayList<DrawPaths>();
			try {
				// decodeFile returns null when the file is missing or unreadable, so the copy call
				// throws. The catch then starts a transparent bitmap the size of the dialog
				// window. The copy is needed because a decoded bitmap cannot be drawn on.
				cachebBitmap = BitmapFactory.decodeFile(mFilepath + mFileName + ".png").copy(Bitmap.Config.ARGB_8888, true);
				cacheCanvas = new Canvas(cachebBitmap);
				cacheCanvas.drawColor(Color.TRANSPARENT);
			}
			catch (Exception e) {
				cachebBitmap = Bitmap.createBitmap(layoutParams.width, layoutParams.height, Bitmap.Config.ARGB_8888);
				cacheCanvas = new Canvas(cachebBitmap);
				cacheCanvas.drawColor(Color.TRANSPARENT);
			}
		}

		/**
		 * Drops all strokes and any loaded original, replacing the cache with a blank window-sized
		 * bitmap.
		 */
		public void clear() {
			savePaths.clear();
			cachebBitmap = Bitmap.createBitmap(layoutParams.width, layoutParams.height, Bitmap.Config.ARGB_8888);
			cacheCanvas = new Canvas(cachebBitmap);
			cacheCanvas.drawColor(Color.TRANSPARENT);
			invalidate();
		}

		/**
		 * Removes the last stroke by rebuilding the cache from scratch. The base is the saved file
		 * unless Clear was pressed, otherwise a blank bitmap, and every remaining stroke is
		 * redrawn in order. It does nothing when there are no strokes.
		 */
		public void undo() {
			if (savePaths != null && savePaths.size() > 0) {
				if (new File(mFilepath + mFileName + ".png").exists() && !mIsClear) {
					cachebBitmap = BitmapFactory.decodeFile(mFilepath + mFileName + ".png").copy(Bitmap.Config.ARGB_8888, true);
				}
				else {
					cachebBitmap = Bitmap.createBitmap(layoutParams.width, layoutParams.height, Bitmap.Config.ARGB_8888);
				}
				cacheCanvas = new Canvas(cachebBitmap);
				cacheCanvas.drawColor(Color.TRANSPARENT);
				savePaths.remove(savePaths.size() - 1);
				for (DrawPaths dPaths : savePaths) // 遍历
				{
					cacheCanvas.drawPath(dPaths.drawpPath, dPaths.drawPaint);
				}
				invalidate();
			}
		}

		/**
		 * 返回保留的手写数组
		 */
		public List<DrawPaths> getPaths() {
			return savePaths;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The cache holds finished strokes, and the in-progress path is drawn on top. path is
			// null between touch_up and the next ACTION_DOWN.
			canvas.drawBitmap(cachebBitmap, 0, 0, null);
			if (path != null) {
				canvas.drawPath(path, paint);
			}
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			int curW = cachebBitmap != null ? cachebBitmap.getWidth() : 0;
			int curH = cachebBitmap != null ? cachebBitmap.getHeight() : 0;
			if (curW >= w && curH >= h) {
				return;
			}
			if (curW < w)
				curW = w;
			if (curH < h)
				curH = h;

			Bitmap newBitmap = Bitmap.createBitmap(curW, curH, Bitmap.Config.ARGB_8888);
			Canvas newCanvas = new Canvas();
			newCanvas.setBitmap(newBitmap);
			if (cachebBitmap != null) {
				newCanvas.drawBitmap(cachebBitmap, 0, 0, null);
			}
			cachebBitmap = newBitmap;
			cacheCanvas = newCanvas;
		}

		private float tempx, tempy;

		protected void touch_start(float x, float y) {
			path.moveTo(x, y);
			tempx = x;
			tempy = y;
		}

		/**
		 * Points closer than 4 pixels on both axes are skipped. Otherwise a quadratic curve is
		 * drawn with the last point as control and the midpoint as end: from (10,10) to (16,12),
		 * dx is 6, so quadTo(10,10,13,11) is drawn.
		 */
		protected void touch_move(float x, float y) {
			float lengthx = Math.abs(tempx - x);
			float lengthy = Math.abs(tempy - y);;

			if (lengthx > TOUCH_TOTALRACE || lengthy > TOUCH_TOTALRACE) {
				path.quadTo(tempx, tempy, (x + tempx) / 2, (y + tempy) / 2);
				tempx = x;
				tempy = y;
			}
		}

		protected void touch_up() {

			// Ends the stroke at the last accepted point, commits it to the cache, and records it
			// for undo. Nulling path stops onDraw from drawing it twice.
			path.lineTo(tempx, tempy);
			cacheCanvas.drawPath(path, paint);
			savePaths.add(drawPaths);
			path = null;

		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();

			// ACTION_DOWN starts a fresh Path and DrawPaths, and touch_up later adds that object
			// to the list. Returning true for every event keeps MOVE and UP events coming to this
			// view.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					path = new Path();
					drawPaths = new DrawPaths();
					drawPaths.drawPaint = paint;
					drawPaths.drawpPath = path;
					touch_start(x, y);
					invalidate();
					break;
				case MotionEvent.ACTION_MOVE:
					touch_move(x, y);
					invalidate();
					break;
				case MotionEvent.ACTION_UP:
					touch_up();
					invalidate();
					break;
			}
			return true;
		}
	}
}
