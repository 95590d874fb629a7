/*
 * A dialog where the user draws a handwritten signature, starting from an existing PNG at
 * mFilepath + mFileName + ".png" when one exists. The file path and name, and the llId, must be
 * set before the dialog is shown, because onCreate and PaintView's initialisation read them.
 * PaintView commits each finished stroke onto an offscreen bitmap and keeps the stroke list so
 * undo can replay it. The OK button passes that bitmap to DialogListener.refreshActivity. If the
 * existing image was cleared and nothing new was drawn, it instead asks to delete the file and
 * then calls HandWriteInterface.clearWriteState with the llId.
 */
package com.bribetor.androidnma.activity.doc;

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

import com.bribetor.util.FileHelper;
import com.bribetor.zsyl.glb.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 手写签批对话框
 */
public class DocFormHandWrite extends Dialog {

    List<DrawPaths> handsignPaths;
    // file to store or read a png image file
    String mFileName;
    String mFilepath;


    /**
     * Created in onCreate, so getHandSignPaths must not be called before the dialog is shown.
     */
    PaintView mView;
    Button btnEditor;

    int mColorIndex;
    static final int BRUSH_COLOR = Color.BLACK;
    static final int BACKGROUND_COLOR = Color.WHITE;
    /**
     * Records whether the signature file existed when the dialog opened; it is checked only once,
     * in onCreate.
     */
    private boolean bIfOrignalExist=false;
    /**
     * Set by the clear button. After that, undo rebuilds from a blank bitmap instead of the file,
     * and OK offers to delete the existing file.
     */
    private boolean isClear=false;
    private HandWriteInterface writeInterface;

    Context mContext;
    DialogListener mDialogListener;

    // LayoutParameters for this dialog box
    WindowManager.LayoutParams mLp;
	/**
	 * Passed unchanged to HandWriteInterface.clearWriteState when the signature is cleared or the
	 * dialog is left empty.
	 */
	String mLlId;

    
	public String getLlId() {
		return mLlId;
	}

	public void setLlId(String llId) {
		this.mLlId = llId;
	}
	
	/**
     * Get the drawable paths
     * @return
     */
    public List getHandSignPaths() {
        // Returns PaintView's live stroke list directly, so changes made by the caller affect
        // undo.
        return mView.getPaths();
    }

    /**
     * setter method to set the image path
     *
     * @param filepath new path
     */
    public void setFilepath(String filepath) {
        mFilepath = filepath;
    }

    /**
     * getter method to get the image path
     *
     * @return filepath
     */
    public String getFilepath() {
        return mFilepath;
    }

    /**
     * setter method to set the image Name
     *
     * @param fileName new string to name the image
     */
    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    /**
     * getter method to get the image name
     *
     * @return fileName
     */
    public String getFileName() {
        return mFileName;
    }

    /**
     * constructor of this dialog, using the "dialog_bg_transparent" style
     *
     * @param context        context of this dialog
     * @param dialogListener the listener to this Dialog
     *
     */
    public DocFormHandWrite(Context context, DialogListener dialogListener, HandWriteInterface writeInterface) {
        // All three arguments are stored for later use by the button handlers.
        super(context, R.style.dialog_bg_transparent);
        mContext = context;
        mDialogListener = dialogListener;
        this.writeInterface=writeInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // no title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_PROGRESS);

        setContentView(R.layout.app_doc_form_handwrite);
        // layout parameters to control the dialog size and etc.
        DisplayMetrics dm = new DisplayMetrics();
        // define another DisplayMetrics to get the screen info
        dm = getContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        mLp = getWindow().getAttributes();
        mLp.height = (int) (screenHeight * 0.8);
        mLp.width = (int) (screenWidth * 0.95);

        // mLp must be sized before PaintView is built, because its fallback blank bitmap and
        // clear() take their width and height from mLp.
        getWindow().setAttributes(mLp);

        // set layout by appying PaintView into the framelayout
        mView = new PaintView(mContext);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.tablet_view);
        frameLayout.addView(mView);
        mView.requestFocus();

        // if the image file is exist mark it true
        File fl = new File(mFilepath + mFileName + ".png");
        if (fl.exists()) {
            bIfOrignalExist = true;
        }
        
        // clear the signature image or/and signature vector
        TextView btnClear = (TextView) findViewById(R.id.tablet_clear);
        btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                // Both paths clear the view; isClear is set before the clear so the state is
                // recorded even if clearing throws.
                try {
                    isClear=true;
                    mView.clear();
                } catch (Exception e) {
                    mView.clear();
                }
			}
		});
        
        // when user finish writing the signature image, and hit ok.
        TextView btnOk = (TextView) findViewById(R.id.tablet_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // if now there is no image created?
                    // or there is no drawn vector left?
                    File fl = new File(mFilepath + mFileName+".png");
                    // Neither a saved image nor any new stroke exists, so the user is asked
                    // whether to leave with no signature.
                    if (!fl.exists() && mView.getPaths().size() < 1) {
                        final AlertDialog alert = new AlertDialog.Builder(mContext).create();
                        alert.setTitle("提示");
                        alert.setMessage("当前没有手写签批，确定要退出吗？");
                        alert.setButton("确定",new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Passes the bitmap only if strokes exist at the moment of
                                // confirming, otherwise null, then resets the caller's state for
                                // this llId.
                                mDialogListener.refreshActivity(mView.getPaths().size() > 0 ? mView.getCachebBitmap() : null);
                                writeInterface.clearWriteState(getLlId());
                                dismiss();
                            }
                        });
                        alert.setButton2("取消",new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                alert.dismiss();
                            }
                        });
                        alert.show();
                    } else {
                        // pass the drawn bitmap back to the listener
                        if (mView.getPaths().size() > 0) {
                            // The bitmap holds the original image plus the new strokes, because
                            // the cache started as a decoded copy of the file.
                            mDialogListener.refreshActivity(mView.getCachebBitmap());
                        } else {

                            // Reached only when nothing was drawn since opening or since the last
                            // clear, so deletion is offered only when an existing image was
                            // explicitly cleared.
                            if (bIfOrignalExist && isClear == true) {
                                // the original image was cleared, confirm before deleting it

                                final AlertDialog alert = new AlertDialog.Builder(mContext).create();
                                alert.setTitle("提示");
                                alert.setMessage("确定要清除已有的手写签批吗？");
                                alert.setButton("确定",new DialogInterface.OnClickListener(){
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // delete the existing signature image
                                        FileHelper.deleteFile(mFilepath + mFileName + ".png");
                                        writeInterface.clearWriteState(getLlId());
                                        dismiss();
                                    }
                                });
                                alert.setButton2("取消",new DialogInterface.OnClickListener(){
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        alert.dismiss();
                                    }
                                });
                                alert.show();
                                // Returns so the dialog stays open until the user confirms or
                                // cancels the deletion.
                                return;
                            }
                        }
                        // disappear the dialog
                        dismiss();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // click the cancel btn to cancel the dialog
        ImageView btnCancel = (ImageView) findViewById(R.id.tablet_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (bIfOrignalExist) {
					
				}
				// Closes without calling refreshActivity or clearWriteState, so the caller sees no
				// change.
				cancel();
			}
		});
    }

    /**
     * Pairs a stroke's path with the paint used for it, so undo can redraw the strokes that
     * remain.
     */
    class DrawPaths {
        Path drawpPath;
        Paint drawPaint;
    }


    /**
     * Drawing surface. Finished strokes are committed to cachebBitmap through cacheCanvas, and
     * only the stroke in progress is drawn live each frame.
     */
    class PaintView extends View {
        private Canvas cacheCanvas;
        private Bitmap cachebBitmap;
        public Path path;
        private Paint paint;
        private float cur_x, cur_y;
        /**
         * Minimum movement in pixels, on either axis, before a move event extends the current
         * stroke.
         */
        private static final float TOUCH_TOTALRACE = 4;
        private List<DrawPaths> savePaths;
        private DrawPaths drawPaths;

        /**
         * get image bitmap
         *
         * @return
         */
        public Bitmap getCachebBitmap() {
            return cachebBitmap;
        }

        public PaintView(Context context) {
            super(context);
            init();
        }

        @SuppressWarnings("deprecation")
        private void init() {
            // set paint pen
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(7);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(BRUSH_COLOR);
            path = new Path();

            savePaths = new ArrayList<DrawPaths>();
            try {
                // decodeFile yields null when the file is missing or unreadable; the following
                // copy then throws and the catch creates a blank bitmap of the dialog's size. The
                // copy is made mutable so a Canvas can draw onto it.
                cachebBitmap = BitmapFactory.decodeFile(
                        mFilepath + mFileName+".png").copy(
                        Bitmap.Config.ARGB_8888, true);
                cacheCanvas = new Canvas(cachebBitmap);
                cacheCanvas.drawColor(0);
            } catch (Exception e) {
                cachebBitmap = Bitmap.createBitmap(mLp.width, mLp.height,
                        Bitmap.Config.ARGB_8888);
                cacheCanvas = new Canvas(cachebBitmap);
                cacheCanvas.drawColor(0);
            }

        }

        /**
         * Drops all recorded strokes and replaces the bitmap with a blank one, so any loaded
         * original image disappears from the view too.
         */
        public void clear() {
            savePaths.clear();
            cachebBitmap = Bitmap.createBitmap(mLp.width, mLp.height,
                    Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cachebBitmap);

            cacheCanvas.drawColor(0);
            invalidate();
        }

        public void undo() {
            // Does nothing when there are no strokes, so undo can never remove the original image.
            if (savePaths != null && savePaths.size() > 0) {
                File fl = new File(
                        mFilepath + mFileName+".png");
                // Chooses the base to replay onto: blank if there was no file or the user cleared
                // it, otherwise a fresh copy of the saved image.
                if (!fl.exists() || isClear==true) {
                    // if the original image is not exist, create a new one for this dialog
                    // or not, load the snapshot one
                    cachebBitmap = Bitmap.createBitmap(mLp.width, mLp.height,
                            Bitmap.Config.ARGB_8888);
                } else {
                    cachebBitmap = BitmapFactory.decodeFile(
                            mFilepath + mFileName+".png").copy(
                            Bitmap.Config.ARGB_8888, true);
                }
                cacheCanvas = new Canvas(cachebBitmap);
                cacheCanvas.drawColor(0);
                // Removes the newest stroke, then redraws each remaining one in order; every
                // stroke shares the same paint object.
                savePaths.remove(savePaths.size() - 1);
                Iterator<DrawPaths> iterator = savePaths.iterator();
                while (iterator.hasNext()) {
                    DrawPaths drawPaths = iterator.next();
                    cacheCanvas.drawPath(drawPaths.drawpPath,
                            drawPaths.drawPaint);
                }
                invalidate();

            }
        }

        public List<DrawPaths> getPaths() {
            return savePaths;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Draws the committed bitmap first, then the stroke in progress on top of it.
            canvas.drawBitmap(cachebBitmap, 0, 0, null);
            // path is null between a finger lift and the next touch down, so only committed
            // strokes are drawn then.
            if (path != null) {
                canvas.drawPath(path, paint);
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Only grows the bitmap, keeping its content. Example: a 1026x1536 cache and a
            // 1026x1600 view give a new 1026x1600 bitmap with the old image at the top left; a
            // smaller view returns early.
            int curW = cachebBitmap != null ? cachebBitmap.getWidth() : 0;
            int curH = cachebBitmap != null ? cachebBitmap.getHeight() : 0;
            if (curW >= w && curH >= h) {
                return;
            }

            if (curW < w)
                curW = w;
            if (curH < h)
                curH = h;

            Bitmap newBitmap = Bitmap.createBitmap(curW, curH,
                    Bitmap.Config.ARGB_8888);
            Canvas newCanvas = new Canvas();
            newCanvas.setBitmap(newBitmap);
            if (cachebBitmap != null) {
                newCanvas.drawBitmap(cachebBitmap, 0, 0, null);
            }
            cachebBitmap = newBitmap;
            cacheCanvas = newCanvas;
        }

        private float tempx, tempy;

        /**
         * Remembers the start point as the last accepted point for the smoothing in touch_move.
         */
        protected void touch_start(float x, float y) {
            path.moveTo(x, y);

            tempx = x;
            tempy = y;
        }

        protected void touch_move(float x, float y) {
            float lengthx = Math.abs(tempx - x);
            float lengthy = Math.abs(tempy - y);

            // Example: last point (10,10) and new point (16,12) give lengthx 6 > 4, so a curve is
            // added with control (10,10) ending at (13,11); a move to (12,13) would be ignored.
            if (lengthx > TOUCH_TOTALRACE || lengthy > TOUCH_TOTALRACE) {

                path.quadTo(tempx, tempy, (tempx + x) / 2, (tempy + y) / 2);
                tempx = x;
                tempy = y;
            }
        }

        protected void touch_up() {
            // Ends the stroke at the last accepted point, so trailing movement below the threshold
            // is not drawn.
            path.lineTo(tempx, tempy);
            cacheCanvas.drawPath(path, paint);
            // kill this so we don't double draw
            savePaths.add(drawPaths);
            // Clearing path stops onDraw from drawing the committed stroke a second time.
            path = null;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();

            // Actions are not masked, so multi-touch and cancel events match no case and are
            // ignored.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    // 新建的笔记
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
            // Returns true for every event so the view keeps receiving the move and up events of a
            // gesture.
            return true;
        }
    }
}
