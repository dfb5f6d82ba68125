/*
 * Popup holding a vertical seek bar on a 0–100 scale that forwards only user-made progress changes
 * to an OnVolumeChangeListener. The constructor inflates and wires the layout once. setVolume
 * moves the bar from code. The inner listener forwards a change only when the bar reports it as
 * coming from the user.
 */
package com.music.base.ui.app.player.seekbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.base.softclient.music.baseline.R;

public class VolumePopupWindow extends PopupWindow{

	private VerticalSeekBar seekBar;
	private Context context;
	private OnVolumeChangeListener listener;

	public VolumePopupWindow(Context context){
		super(context);
		this.context = context;
		initContent();
	}
	
	private void initContent() {
		View view = LayoutInflater.from(context).inflate(R.layout.voice_setting_layout, null);
		seekBar = (VerticalSeekBar) view.findViewById(R.id.voice_bar);
		seekBar.setMax(100);
		// Starts at full scale (100) until setVolume is called.
		seekBar.setProgress(seekBar.getMax());
		seekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(VerticalSeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(VerticalSeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {

				// The listener field is read at callback time, so it can be set after
				// construction; changes not flagged fromUser are dropped here.
				if (listener != null && fromUser) {
					listener.onVolumeChanged(progress);
				}
			}
		});

		setContentView(view);
		setFocusable(true);
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// A non-null background lets the PopupWindow handle outside touches; a transparent one
		// leaves the inflated layout's own look.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	
	public interface OnVolumeChangeListener {
		void onVolumeChanged(int progress);
	}

	public void setVolume(int volume) {
		seekBar.setProgress(volume);
	}
	
	public void setOnVolumeChangeListener(OnVolumeChangeListener onVolumeChangeListener) {
		this.listener = onVolumeChangeListener;
	}
}
