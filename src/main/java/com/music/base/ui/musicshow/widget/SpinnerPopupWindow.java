/*
 * A focusable, content-sized popup that holds a list backed by SpinnerItemAdapter. Callers set the
 * names and selected row through it. A row click dismisses the popup and then reports the clicked
 * index and the stored caller value to the registered listener.
 */
package com.music.base.ui.musicshow.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.base.softclient.music.baseline.R;
import com.huawei.musicsdk.request.bean.NamePair;

import java.util.List;

public class SpinnerPopupWindow extends PopupWindow implements
		AdapterView.OnItemClickListener {

	private Context context;

	private SpinnerItemAdapter.OnItemSelectedListener listener;

	private SpinnerItemAdapter adapter;

	private ListView listView;

	/**
	 * A caller-supplied value stored with the listener and returned as the second argument of
	 * onItemSelected. It is separate from the highlighted row.
	 */
	private int position;

	public SpinnerPopupWindow(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public void setOnItemSelectedListener(SpinnerItemAdapter.OnItemSelectedListener listener,
			int pos) {
		this.listener = listener;
		position = pos;
	}

	/**
	 * Same as setOnItemSelectedListener.
	 */
	public void setListener(SpinnerItemAdapter.OnItemSelectedListener listener, int pos) { setOnItemSelectedListener(listener, pos); }

	/**
	 * Notifies the adapter so the highlight moves at once.
	 */
	public void setSelectedPosition(int pos) {
		adapter.setSelectedPosition(pos);
		adapter.notifyDataSetChanged();
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.spiner_window_layout, null);
		setContentView(view);
		setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		listView = (ListView) view.findViewById(R.id.listview);
		adapter = new SpinnerItemAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * A null list or a column id of -1 is ignored. The adapter is not notified here, and
	 * setSelectedPosition is the call that forces a redraw.
	 */
	public void setData(List<NamePair> names, int columnId) {
		if (names == null || columnId == -1) {
			return;
		}
		adapter.setNames(names, columnId);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Dismisses the popup before calling the listener, so the listener runs after the window
		// has closed.
		dismiss();
		if (listener != null) {
			listener.onItemSelected(position, this.position);
		}
	}

}
