package com.bribetor.components.handwrite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;

import com.bribetor.util.ConfigurationHelper;
import com.bribetor.util.StringHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 手写显示区：把手写板写好的字按每行 lineCount 个排版显示，空格（null）占一格，换行另起一行。
 * 排满显示区时发出广播 "handwrite"（target 为 "com.handwrite.full"）；撤回、清空后发出
 * "com.handwrite.new" 让手写板重新可写。getHandWritePath 把写好的字存为 PNG 并返回路径，
 * 没写字时返回 "none"。
 */
public class FingerShowView extends View {

	/** 换行标记 */
	public static final Bitmap NEWLINE = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);

	private List<Bitmap> dataBitmaps = new ArrayList<Bitmap>();
	private int lineCount = 6;
	private String dir;
	private String bmpName;

	public FingerShowView(Context context) {
		this(context, null);
	}

	public FingerShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public void setBmpName(String bmpName) {
		this.bmpName = bmpName;
	}

	public void setLineCount(int lineCount) {
		if (lineCount > 0) {
			this.lineCount = lineCount;
		}
	}

	/** 与手写板共用同一个字列表 */
	public void setDataBitmaps(List<Bitmap> dataBitmaps) {
		this.dataBitmaps = dataBitmaps;
		refresh();
	}

	public void clean() {
		dataBitmaps.clear();
		refresh();
		notifyWritable();
	}

	/** 撤回最后一个字（或空格、换行） */
	public void withdraw() {
		if (!dataBitmaps.isEmpty()) {
			dataBitmaps.remove(dataBitmaps.size() - 1);
		}
		refresh();
		notifyWritable();
	}

	public void space() {
		dataBitmaps.add(null);
		refresh();
	}

	public void newline() {
		dataBitmaps.add(NEWLINE);
		refresh();
	}

	private int cellSize() {
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		return Math.max(8, width / lineCount);
	}

	/** 排版后所占的行数 */
	int usedRows() {
		int rows = dataBitmaps.isEmpty() ? 0 : 1, col = 0;
		for (Bitmap bmp : dataBitmaps) {
			if (bmp == NEWLINE) {
				rows++;
				col = 0;
				continue;
			}
			if (col == lineCount) {
				rows++;
				col = 0;
			}
			col++;
		}
		return rows;
	}

	/** 重画；排满（再写一字就超出显示区）时通知手写板停写 */
	private void refresh() {
		invalidate();
		int rowsFit = getHeight() / cellSize();
		int rows = usedRows();
		if (rowsFit > 0 && (rows > rowsFit || (rows == rowsFit && drawChars(null) >= lineCount))) {
			getContext().sendBroadcast(new Intent("handwrite").putExtra("target", "com.handwrite.full"));
		}
	}

	private void notifyWritable() {
		getContext().sendBroadcast(new Intent("handwrite").putExtra("target", "com.handwrite.new"));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawChars(canvas);
	}

	/**
	 * 按排版画出所有字，返回最后一行已占的格数。canvas 为 null 时只计算。
	 */
	private int drawChars(Canvas canvas) {
		int cell = cellSize();
		int row = 0, col = 0;
		for (Bitmap bmp : dataBitmaps) {
			if (bmp == NEWLINE) {
				row++;
				col = 0;
				continue;
			}
			if (col == lineCount) {
				row++;
				col = 0;
			}
			if (bmp != null && canvas != null) {
				canvas.drawBitmap(Bitmap.createScaledBitmap(bmp, cell, cell, true), col * cell, row * cell, null);
			}
			col++;
		}
		return col;
	}

	/**
	 * 把写好的字存为 PNG（白底）并返回文件路径；一个字都没写时返回 "none"。
	 */
	public String getHandWritePath() {
		boolean hasChar = false;
		for (Bitmap bmp : dataBitmaps) {
			if (bmp != null && bmp != NEWLINE) {
				hasChar = true;
				break;
			}
		}
		if (!hasChar) {
			return "none";
		}
		int cell = cellSize();
		Bitmap out = Bitmap.createBitmap(cell * lineCount, cell * usedRows(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		canvas.drawColor(Color.WHITE);
		drawChars(canvas);
		File folder = new File(StringHelper.isNotBlank(dir) ? dir
				: Environment.getExternalStorageDirectory() + ConfigurationHelper.getPropertyByStr("client.filePath") + "handwrite/");
		if (!folder.exists()) {
			folder.mkdirs();
		}
		String name = StringHelper.isNotBlank(bmpName) ? bmpName : "handwrite_" + System.currentTimeMillis();
		if (!name.toLowerCase().endsWith(".png")) {
			name = name + ".png";
		}
		File file = new File(folder, name);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			out.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (IOException e) {
			return "none";
		}
		return file.getPath();
	}
}
