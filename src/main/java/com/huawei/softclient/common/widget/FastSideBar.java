/*
 * A vertical letter index, drawn as a column of characters 20 pixels apart, that scrolls a bound
 * ListView to the section of the touched letter. A touch is mapped to a letter by its height,
 * shown in a floating TextView that mkTextDialog adds to the window, and passed to the list
 * adapter, which must implement SectionIndexer. setListView and a hint TextView must be set before
 * the first touch.
 */
package com.huawei.softclient.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

public class FastSideBar extends View {
	private static final String TAG = "FastSideBar";
	
	/**
	 * Letters in display order; init fills A to Z and createIndexStabs replaces them.
	 */
	private char[] stabs;
	/**
	 * Drawing and touch mapping both use this pixel height per letter, which keeps the two
	 * aligned.
	 */
	private final static int ITEM_HEIGHT = 20;
	private ListView mListView;
	private TextView mDialogText;
	private SectionIndexer sectionIndexter = null;

	/**
	 * 初始化索引字母表
	 * 
	 * @param stabs
	 */
	public void createIndexStabs(char[] stabs) {
		this.stabs = stabs;
	}

	/**
	 * 设置滑动提示的样式
	 * 
	 * @param context
	 * @param txd
	 * @param gravity
	 */
	public void mkTextDialog(Context context, TextView txd, int gravity) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		TextView text_dialog = txd;
		text_dialog.setVisibility(View.INVISIBLE);
		// The hint window takes neither touches nor focus, so finger movement keeps reaching the
		// side bar; a gravity of 0 keeps the default placement.
		int flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION, flags, PixelFormat.TRANSLUCENT);
		if (gravity != 0) {
			lp.gravity = gravity;
		}
		// The TextView becomes its own floating window, hidden until the next touch.
		wm.addView(text_dialog, lp);
		setTextView(text_dialog);
	}

	public FastSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}

	public FastSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public FastSideBar(Context context) {
		super(context);
		this.init();
	}

	private void init() {
		/*
		 * By default 26 alphabet characters are provided.
		 */
		stabs = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
				'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V',
				'W', 'X', 'Y', 'Z' };
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		// The Y coordinate is truncated to int before integer division, e.g. y=45 gives 2, which
		// is 'C' with the default letters; y=600 gives 30, which is clamped to the last index, 25.
		final int i = (int) event.getY() / ITEM_HEIGHT;
		final int act = event.getAction();

		int index = i;

		if (index >= stabs.length) {
			index = stabs.length - 1;
		} else if (index < 0) {
			index = 0;
		}

		// ACTION_DOWN && ACTION_MOVE
		if (act == MotionEvent.ACTION_DOWN || act == MotionEvent.ACTION_MOVE) {
			Log.v(TAG, "start touch");
			// show dialog
			mDialogText.setVisibility(View.VISIBLE);
			mDialogText.setText(stabs[index] + "");
			// set selection
			if (sectionIndexter == null) {
				// The indexer is fetched lazily here in case the list had no adapter when
				// setListView ran.
				sectionIndexter = (SectionIndexer) mListView.getAdapter();
			}
			// The letter is passed as its char code; a result of -1 leaves the list where it is.
			int position = sectionIndexter.getPositionForSection(stabs[index]);
			if (position == -1) {
				return true;
			}
			mListView.setSelection(position);
		} else {
			// Any other action, such as up or cancel, hides the hint.
			mDialogText.setVisibility(View.INVISIBLE);
		}

		// Always true, so the bar keeps receiving the rest of the gesture.
		return true;
	}

	public void setListView(ListView list) {
		mListView = list;
		sectionIndexter = (SectionIndexer) list.getAdapter();
	}

	public void setTextView(TextView mDialogText) {
		this.mDialogText = mDialogText;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(0xFF595C61);
		paint.setTextSize(15);
		paint.setTextAlign(Paint.Align.CENTER);
		float widthCenter = getMeasuredWidth() / 2;
		for (int i = 0; i < stabs.length; i++) {
			// Each letter's baseline is the bottom of its 20-pixel slot, so letter i sits in rows
			// 20i to 20i+20, the band that touch mapping assigns to it; the text is centred at
			// half the measured width.
			canvas.drawText(String.valueOf(stabs[i]), widthCenter, ITEM_HEIGHT
					+ (i * ITEM_HEIGHT), paint);
		}
		super.onDraw(canvas);
	}
}
