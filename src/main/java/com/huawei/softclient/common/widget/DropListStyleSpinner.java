/*
 * A Spinner subclass that swaps the platform selection popup for its own PopupWindow holding a
 * ListView. performClick opens the popup. The ListView and window are built lazily from the
 * drop-list attributes read in the attribute constructors and from the adapter given to
 * setAdapterInfo or setAdatorInfo. An item click sets the selection, dismisses the popup and
 * discards it, so the next open rebuilds it. Opening reports expand and each dismissal reports
 * combine to the optional expand listener, while the spinner's own face is one cached view whose
 * text mirrors the selected item.
 */
package com.huawei.softclient.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.huawei.ambp.ability.display.DensityUtil;

public class DropListStyleSpinner extends Spinner implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
	
    /** 下拉框的背景 **/
    private static final String ATTR_DROPLIST_BACKGROUND = "dropListBackground";

    /** 下拉框的分割线 **/
    private static final String ATTR_DROPLIST_DIVIDER = "dropListDivider";

    /** 下拉框分割线高度 **/
    private static final String ATTR_DROPLIST_DIVIDER_HEIGHT = "dropListDividerHeight";

    /** 下拉框左边padding **/
    private static final String ATTR_DROPLIST_PADDING_LEFT = "dropListPaddingLeft";

    /** 下拉框右边padding **/
    private static final String ATTR_DROPLIST_PADDING_RIGHT = "dropListPaddingRight";

    /** 下拉框上边padding **/
    private static final String ATTR_DROPLIST_PADDING_TOP = "dropListPaddingTop";

    /** 下拉框底边padding **/
    private static final String ATTR_DROPLIST_PADDING_BOTTOM = "dropListPaddingBottom";

    /** toggle button resource id **/
    private int mSpinnerResourceId;

    /** list view item resource id **/
    private int mSpinnerTextFieldResId;

    /** 自定义适配器，用于适配状态栏显示 */
    private TextAdaptor spinnerAdapter;

    /** dropList 适配器 */
    private BaseAdapter mDropListAdapter;

    /** 下拉列表要显示的内容 **/
    private CharSequence[] mDisplayList;

    /** 下拉框 */
    private ListView dropList;

    /** 下拉窗口 **/
    private PopupWindow dropdownWindow;

    /** 下拉框的背景 **/
    private Drawable dropListBgDrawable;

    /** 下拉框的分割线 **/
    private Drawable dropListDivider;

    /** 下拉框分割线高度 **/
    private int dropListDividerHeight;

    /** 下拉框左边padding **/
    private int dropListPaddingLeft;

    /** 下拉框右边padding **/
    private int dropListPaddingRight;

    /** 下拉框上边padding **/
    private int dropListPaddingTop;

    /** 下拉框底边padding **/
    private int dropListPaddingBottom;

    /** 展开、合并事件监听 **/
    private ISpinnerExpandListener expandListener;

    /** item click 事件监听 **/
    private IDropListItemClickListener itemClickListener;

    /**
     * Adapter for the spinner face; its constructor reads mSpinnerResourceId,
     * mSpinnerTextFieldResId and mDisplayList, so both setter methods assign those fields before
     * creating it.
     */
    private class TextAdaptor extends ArrayAdapter<CharSequence> {

        /**
         * The single view reused for every position; it is created by the first getView call and
         * never replaced.
         */
        private View view;

        public TextAdaptor() {
            super(DropListStyleSpinner.this.getContext(), mSpinnerResourceId, mSpinnerTextFieldResId, mDisplayList);
        }

        /**
         * The position argument does not pick the text: every call shows
         * getItem(getSelectedItemPosition()), so after index 2 is selected any row asked for shows
         * the third display entry. The text field id must name a TextView inside the spinner
         * layout for the cast to succeed.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (view == null) {
                view = super.getView(position, convertView, parent);
            }
            if (view != null) {
                View textField = view.findViewById(mSpinnerTextFieldResId);
                ((TextView) textField).setText(getItem(getSelectedItemPosition()));
            }
            return view;
        }

        View getView() {
            return view;
        }
    }

    public DropListStyleSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCustomAttr(attrs);
    }

    public DropListStyleSpinner(Context context) {
        super(context);
    }

    public DropListStyleSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCustomAttr(attrs);
    }

    /**
     * 取下拉列表UI对象
     */
    public ListView getDropList() {
        return dropList;
    }

    /**
     * 取展开合并事件监听对象
     */
    public ISpinnerExpandListener getExpandListener() {
        return expandListener;
    }

    /**
     * 取下拉列表点击事件监听对象
     */
    public IDropListItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * 取状态栏对象
     */
    public View getView() {
        // Returns null until an adapter info setter has run and the face has been laid out at
        // least once.
        return spinnerAdapter == null ? null : spinnerAdapter.getView();
    }

    /**
     * 隐藏下拉列表
     */
    public void hideDropList() {
        // Returns quietly when no popup has been built yet.
        if (dropdownWindow == null) {
            return;
        }
        dropdownWindow.dismiss();
    }

    /**
     * The PopupWindow calls this on every dismissal, including the one triggered from onItemClick
     * through hideDropList.
     */
    @Override
    public void onDismiss() {
        if (getExpandListener() != null) {
            getExpandListener().combine(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position, long arg3) {
        // Order matters: the selection is set first so getSelectedItemPosition already returns the
        // new index when combine runs during the dismissal, and dropdownWindow is nulled only
        // after dismiss so hideDropList still finds it; the next open then builds a fresh ListView
        // and window.
        setSelection(position);
        hideDropList();
        dropdownWindow = null;
        if (getItemClickListener() != null) {
            getItemClickListener().onItemClick(position);
        }
    }

    @Override
    public boolean performClick() {
        showDropList();
        return true;
    }

    /**
     * 设置下拉列表显示列UI的资源ID
     * 
     * @param spinnerResourceId 状态栏布局
     * @param spinnerTextFieldResId 状态栏显示的标签ID
     * @param dorpListAdapter 适配器
     * @param displayList 状态栏数据
     */
    public void setAdapterInfo(int spinnerResourceId, int spinnerTextFieldResId, BaseAdapter dorpListAdapter, CharSequence[] displayList) {
        // Takes a caller-built adapter for the popup list and recreates the face adapter from the
        // new ids and array. The drop-list adapter is attached to a ListView only when the popup
        // is built, so a popup already built keeps its old adapter until an item click discards
        // it.
        this.mSpinnerResourceId = spinnerResourceId;
        this.mSpinnerTextFieldResId = spinnerTextFieldResId;
        this.mDisplayList = displayList;
        spinnerAdapter = new TextAdaptor();
        this.setAdapter(spinnerAdapter);
        this.mDropListAdapter = dorpListAdapter;
    }

    /**
     * 设置下拉列表显示列UI的资源ID
     * 
     * @param spinnerResourceId 状态栏布局
     * @param spinnerTextFieldResId 状态栏显示的标签ID
     * @param itemResourceId 下拉列表布局
     * @param itemTextFieldResId 下拉列表数据显示标签ID
     * @param displayList 要显示的数据
     */
    public void setAdatorInfo(int spinnerResourceId, int spinnerTextFieldResId, int itemResourceId, int itemTextFieldResId, CharSequence[] displayList) {
        // Same as setAdapterInfo, but the popup adapter is an ArrayAdapter over the same
        // displayList using the item layout and its text field id, so face and list show the same
        // entries by index.
        this.mSpinnerResourceId = spinnerResourceId;
        this.mSpinnerTextFieldResId = spinnerTextFieldResId;
        this.mDisplayList = displayList;
        spinnerAdapter = new TextAdaptor();
        this.setAdapter(spinnerAdapter);
        mDropListAdapter = new ArrayAdapter<CharSequence>(this.getContext(), itemResourceId, itemTextFieldResId, displayList);
    }

    /**
     * 扩展事件监听器
     */
    public void setExpandListener(ISpinnerExpandListener sl) {
        this.expandListener = sl;
    }

    /**
     * 设置下拉列表中item点击事件监听器
     */
    public void setItemClickListener(IDropListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 显示下拉
     */
    public void showDropList() {
        if(mDropListAdapter != null){
        	// Refreshes the rows before each opening so changes in the adapter's data since the
        	// last open are shown.
        	mDropListAdapter.notifyDataSetChanged();
        }
        
        // The popup is anchored directly below this spinner, and expand is reported only after it
        // is shown.
        getDropdownWindow().showAsDropDown(this);
        
        if (getExpandListener() != null) {
            getExpandListener().expand(this);
        }
    }

    /**
     * 取下拉窗口
     */
    private PopupWindow getDropdownWindow() {
        // Built on first use and reused until an item click clears it. The width is read once
        // here, so the popup matches the spinner's width at creation time; -2 is WRAP_CONTENT for
        // the height and true makes the window focusable.
        if (dropdownWindow == null) {
            initDropList();
            dropdownWindow = new PopupWindow(dropList, getWidth(), -2, true);
            if (dropListBgDrawable != null) {
                dropdownWindow.setBackgroundDrawable(dropListBgDrawable);
            }
            // Routes every dismissal to onDismiss, which feeds the expand listener's combine.
            dropdownWindow.setOnDismissListener(this);
        }
        return dropdownWindow;
    }

    /**
     * 初始化自定义属性
     */
    private void initCustomAttr(AttributeSet attrs) {
        // 下拉框的背景
        int bgResId = attrs.getAttributeResourceValue(null, ATTR_DROPLIST_BACKGROUND, 0);
        // Attributes are read with no namespace, so they must appear unprefixed in the layout XML;
        // a missing attribute yields 0 and leaves the drawable null.
        if (bgResId != 0) {
            dropListBgDrawable = getContext().getResources().getDrawable(bgResId);
        }

        // 下拉框的分割线
        int dividerResId = attrs.getAttributeResourceValue(null, ATTR_DROPLIST_DIVIDER, 0);
        if (dividerResId != 0) {
            dropListDivider = getContext().getResources().getDrawable(dividerResId);
        }

        // 下拉框分割线高度
        dropListDividerHeight = attrs.getAttributeIntValue(null, ATTR_DROPLIST_DIVIDER_HEIGHT, 0);
        // Size attributes are read as plain integers, not dimension resources, and passed through
        // DensityUtil.dpToPx, e.g. dropListPaddingLeft="8" stores dpToPx(8). Only the attribute
        // constructors run this, so a spinner made from code keeps null drawables and zero sizes.
        dropListDividerHeight=DensityUtil.dpToPx(getContext(),dropListDividerHeight);

        // 下拉框左边padding
        dropListPaddingLeft = attrs.getAttributeIntValue(null, ATTR_DROPLIST_PADDING_LEFT, 0);
        dropListPaddingLeft=DensityUtil.dpToPx(getContext(),dropListPaddingLeft);

        // 下拉框右边padding
        dropListPaddingRight = attrs.getAttributeIntValue(null, ATTR_DROPLIST_PADDING_RIGHT, 0);
        dropListPaddingRight=DensityUtil.dpToPx(getContext(),dropListPaddingRight);

        // 下拉框上边padding
        dropListPaddingTop = attrs.getAttributeIntValue(null, ATTR_DROPLIST_PADDING_TOP, 0);
        dropListPaddingTop=DensityUtil.dpToPx(getContext(),dropListPaddingTop);

        // 下拉框底边padding
        dropListPaddingBottom = attrs.getAttributeIntValue(null, ATTR_DROPLIST_PADDING_BOTTOM, 0);
        dropListPaddingBottom=DensityUtil.dpToPx(getContext(),dropListPaddingBottom);
    }

    /**
     * 初始化下拉列表框
     */
    private void initDropList() {
        // A new ListView is made for each popup build, so the current attribute values and
        // drop-list adapter are applied every time the popup is recreated.
        dropList = new ListView(getContext());
        // 0 is a transparent cache colour hint, and the fully transparent selector below hides the
        // pressed-row highlight, leaving row appearance to the item layouts and the popup
        // background.
        dropList.setCacheColorHint(0);
        dropList.setPadding(dropListPaddingLeft, dropListPaddingTop, dropListPaddingRight, dropListPaddingBottom);
        if (dropListDivider != null) {
            dropList.setDivider(dropListDivider);
        }
        // Applied even without a custom divider, so the theme's divider is drawn at this height,
        // and a height of 0 draws none.
        dropList.setDividerHeight(dropListDividerHeight);
        ColorDrawable drawable = new ColorDrawable(0x00000000);
        dropList.setSelector(drawable);
        // Without an adapter set beforehand the list stays empty until the popup is rebuilt.
        if (mDropListAdapter != null) {
            dropList.setAdapter(mDropListAdapter);
        }
        dropList.setItemsCanFocus(true);
        dropList.setOnItemClickListener(this);
        // -1 is MATCH_PARENT both ways, so the list fills the popup window.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -1);
        dropList.setLayoutParams(lp);
    }

    /**
     * spinner expand listener
     */
    public interface ISpinnerExpandListener {
        /**
         * 展开
         */
        void expand(DropListStyleSpinner spinner);

        /**
         * 合并
         */
        void combine(DropListStyleSpinner spinner);
    }

    /**
     * item click listener
     */
    public interface IDropListItemClickListener {
        /**
         * item click event
         * 
         * @param clickItemIndex
         */
        void onItemClick(int clickItemIndex);
    }
}
