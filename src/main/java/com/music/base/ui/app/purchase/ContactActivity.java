/*
 * Contact picker. It loads device contacts on a background thread and lists them with letter
 * headers, a pinned section header and a side letter index. It filters them as the user types and
 * returns the tapped contact to the caller. loadContacts posts a map of contacts and grouped
 * sections to loadHandler on the main thread. A ContentObserver on the contacts provider debounces
 * changes through reloadHandler into the same load. keyword is shared by the text watcher, the
 * load callback and showAllContacts, which all use the activity's monitor, so a reload doesn't
 * overwrite a filtered list.
 */
package com.music.base.ui.app.purchase;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.util.PinyinUtil;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.mymusic.local.view.PinnedHeaderListView;
import com.music.base.util.ContactBean;
import com.music.base.util.ContactSection;
import com.music.base.util.LocalContactUtils;
import com.music.base.widget.ContentTabController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 *@description: 手机通讯录
 */
public class ContactActivity extends MusicBaseActivity {

    private static final String TAG = "ContactActivity";
    private PinnedHeaderListView listView;
    private ContactAdapter adapter;
    private EditText searchEdit;
    private ImageButton clearButton;
    private RelativeLayout searchCover;
    /**
     * Trimmed search text; empty means the full list is shown.
     */
    private String keyword;
    private FastScrollBar fastScrollBar;
    /**
     * Sections of the full list; passed to the fast scroll bar when no search is active.
     */
    private List<ContactSection> contactSections;
    /**
     * Sections of the current matches; cleared at the start of each filter pass and rebuilt from
     * matchedContacts.
     */
    private List<ContactSection> filteredSections;
    private RelativeLayout exceptionLayout;
    private View stateView;
    private ContentTabController loadingState;
    /**
     * Full list from the last load. It starts empty so the adapter holds a non-null list before
     * loading ends.
     */
    private List<ContactBean> contacts = new ArrayList<>();
    /**
     * Reused buffer of matches, handed to the adapter by reference, so clearing it also empties
     * what the adapter holds.
     */
    private List<ContactBean> matchedContacts = new ArrayList<>();
    /**
     * Each notification cancels any pending reload and schedules one 5000 ms later, so a burst of
     * edits in the contacts provider causes one reload. Example: changes at 0 s and 3 s reload
     * once, at 8 s.
     */
    private ContentObserver contactsObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            Logger2.logInfo(TAG,"Catact is Change!");
            reloadHandler.removeMessages(4369);
            reloadHandler.sendEmptyMessageDelayed(4369,5000);
        }
    };
    
    /**
     * Runs on the main thread with the result of loadContacts. msg.obj is a map keyed by
     * ContactBean.class for the contact list and by ContactSection.class for the sections.
     */
    private Handler loadHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 4370:
                    listView.setVisibility(View.VISIBLE);
                    loadingState.resetLayouts();
                    Logger2.logDebug(TAG,"Load Phone Contacts callback!");
                    Map<Object,Object> modellist = (Map<Object, Object>) msg.obj ;
                    contacts = (List<ContactBean>) modellist.get(ContactBean.class);
                    // An empty result switches to the empty state and hides the list, which the
                    // line above had made visible.
                    if (contacts == null || contacts.size() <= 0){
                        listView.setVisibility(View.INVISIBLE);
                        loadingState.showEmptyView();
                    }
                    contactSections = (ArrayList<ContactSection>) modellist.get(ContactSection.class);
                    // The adapter and index are replaced only when no search is active. During a
                    // search, the new contacts wait in the field for the next filter pass, and the
                    // visible matches stay until the text changes.
                    synchronized (ContactActivity.this) {
                        if (StringUtils.isEmpty(keyword)) {
                            adapter.setContacts(contacts);
                            fastScrollBar.setIndexItems(contactSections);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles the debounced change message by starting a new background load that reports back to
     * loadHandler.
     */
    private Handler reloadHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 4369:
                    Logger2.logDebug(TAG,"Change Phone Contacts callback!");
                    loadContacts(new WeakReference<Handler>(loadHandler));
                    break;
                default:
                    break;
            }
        }
    };
    
    @Override
    protected void initViews(View view) {
        // Called before any contact data is searched or shown.
        PinyinUtil.init();
        this.searchEdit = (EditText) view.findViewById(R.id.search_edit);
        this.clearButton = (ImageButton) view.findViewById(R.id.del_icon);// 搜索输入框后面的小图标
        this.searchCover = (RelativeLayout) view.findViewById(R.id.search_cover_lay);
        this.listView = (PinnedHeaderListView)view.findViewById(R.id.contact_list);
        this.listView.setDivider(null);
        this.fastScrollBar = (FastScrollBar) view.findViewById(R.id.fast_bar);
        // The scroll bar calls setSelection on this list when a letter is touched.
        this.fastScrollBar.setView(this.listView);

        loadingState = new ContentTabController();
        stateView = loadingState.inflateView(this,null, GaEvent.create(null, getPageName(),getTitleText()));
        exceptionLayout = (RelativeLayout) view.findViewById(R.id.contact_exception_view);
        // The state view fills the exception container; loadingState later toggles between it and
        // the list.
        exceptionLayout.addView(stateView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        loadingState.resetLayouts();
        // 开始搜索
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke re-runs the search on the main thread.
                ContactActivity.this.onSearchTextChanged();
            }
        });
    }
    
    /**
     * A non-empty keyword filters only once contacts are loaded; typing earlier only shows the
     * clear button. Clearing the text restores the full list only while the clear button is
     * visible. That stops a second run when showAllContacts has already hidden the button and
     * empties the field, which calls back here.
     */
    private synchronized void onSearchTextChanged(){
        keyword = searchEdit.getText().toString().trim();
        if(!StringUtils.isEmpty(keyword)){
            clearButton.setVisibility(View.VISIBLE);
            if(contacts != null && !contacts.isEmpty()){
                filterContacts();
            }
        }else if(clearButton.getVisibility() != View.GONE){//之前不为空,现在为空
            showAllContacts();
        }
    }


    /**
     * A contact matches when the keyword appears in its full pinyin or its getFriend value (shown
     * as the number), as typed, lower-cased or upper-cased, or appears as typed in its name.
     * Example: keyword "Zh" matches full pinyin containing "Zh", "zh" or "ZH". Lower- and
     * upper-casing use Locale.US so the result doesn't depend on the device locale.
     */
    private void filterContacts() {
        matchedContacts.clear();
        if(filteredSections != null){
            filteredSections.clear();
        }
        // 查询搜索的联系人
        for (int i = 0; i < contacts.size(); i++) {
            ContactBean contact = contacts.get(i);
            // 根据全拼,号码,姓名搜索
            if(contact.getQuanPin().indexOf(keyword) >= 0
                    || contact.getFriend().indexOf(keyword) >= 0
                    || contact.getQuanPin().indexOf(keyword.toLowerCase(Locale.US)) >= 0
                    || contact.getFriend().indexOf(keyword.toLowerCase(Locale.US)) >= 0
                    || contact.getQuanPin().indexOf(keyword.toUpperCase(Locale.US)) >= 0
                    || contact.getFriend().indexOf(keyword.toUpperCase(Locale.US)) >= 0
                    || contact.getName().indexOf(keyword) >= 0){
                matchedContacts.add(contact);
            }
            if (matchedContacts.isEmpty()) {
                listView.setVisibility(View.INVISIBLE);
                loadingState.showEmptyView();
            } else {
                listView.setVisibility(View.VISIBLE);
                loadingState.resetLayouts();
                // Regrouped from the matches so index letters point at positions within the
                // filtered list.
                filteredSections = LocalContactUtils.groupContacts(matchedContacts);
                adapter.setContacts(matchedContacts);
                fastScrollBar.setIndexItems(filteredSections);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initData() {
        // The adapter starts on the empty contacts list; loadHandler swaps in the loaded list
        // later.
        adapter = new ContactAdapter(getApplicationContext(), contacts);
        this.listView.setAdapter(adapter);
        // Inflated with the list as parent for layout params but not attached; the list draws it
        // as the pinned header.
        listView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.view_contact_list_item_header, listView, false));
        loadAndWatchContacts();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Keeps the pinned header in step with the first visible row on every scroll.
                if (view instanceof PinnedHeaderListView) {
                    ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
                }
            }
        });
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns null for positions at or past the count, so such clicks do
                // nothing.
                ContactBean bean = (ContactBean) adapter.getItem(position);
                if (bean != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("contactbean", bean);
                    intent.putExtras(bundle);
                    // The caller gets the chosen contact, as a Serializable under key
                    // "contactbean", through its activity result, tagged with this result code.
                    setResult(10103, intent);
                    finish();
                }
            }
            
        });
    }
    
    /**
     * Loads first, then registers for the contacts URI with notifyForDescendants true, so changes
     * under any contact URI schedule a reload. onDestroy unregisters it.
     */
    private void loadAndWatchContacts() {
        loadContacts(new WeakReference<Handler>(this.loadHandler));
        this.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI,true,contactsObserver);
    }

    /**
     * Child views of one row, stored as the row's tag so recycled rows skip findViewById.
     */
    private static class ContactViewHolder{
        private TextView headerText;
        private RelativeLayout headerArea;
        private TextView nameText;
        private TextView numberText;
    }
    
    /**
     * Shows whichever list was last passed in, full or filtered, and keeps a reference to it
     * rather than a copy.
     */
    public class ContactAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {
        private Context context;
        private List<ContactBean> contacts;

        public ContactAdapter(Context context, List<ContactBean> contacts) {
            this.context = context;
            this.contacts = contacts;
            this.notifyDataSetChanged();
        }

        /**
         * Replaces the backing list and refreshes the list view in one step.
         */
        public void setContacts(List<ContactBean> contacts) {
            this.contacts = contacts;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if(contacts != null){
                return contacts.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Positions at or past the count return null; isNewSection relies on this for the last
            // row.
            if(contacts != null && position < getCount()){
                return contacts.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they change whenever the list is filtered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View item = null;
            ContactViewHolder holder = null;

            // Inflates only when no recycled view is given; otherwise reuses the holder from its
            // tag.
            if(convertView == null){
                holder = new ContactViewHolder();
                item = LayoutInflater.from(context).inflate(R.layout.adapter_contacts_list_item, null);
                holder.headerText = (TextView) item.findViewById(R.id.list_item_head);// 头部特征索引,abcdef的
                holder.headerArea = (RelativeLayout) item.findViewById(R.id.list_item_head_area);//标记的顶部背景区域
                holder.nameText = (TextView) item.findViewById(R.id.firend_name);
                holder.numberText = (TextView) item.findViewById(R.id.firend_num);
                item.setTag(holder);
            }else{
                item = convertView;
                holder = (ContactViewHolder) item.getTag();
            }

            ContactBean itemBean = (ContactBean) getItem(position);
            if (itemBean != null) {
                // The header shows only when the bean's extra equals "true"; any other value,
                // including null, hides it, so a recycled row doesn't keep an old header.
                if ("true".equals(itemBean.getExtra())) {
                    holder.headerArea.setVisibility(View.VISIBLE);
                    holder.headerText.setText(itemBean.getHeadLetter().toUpperCase(Locale.US));
                } else {
                    holder.headerArea.setVisibility(View.GONE);
                }
                holder.nameText.setText(itemBean.getName());
                holder.numberText.setText(itemBean.getFriend());
            }
            return item;
        }

        /**
         * Example: rows A1, A2, B1 give 1 at position 0 and 2 at position 1. The last row always
         * gives 1, because isNewSection finds no next item.
         */
        @Override
        public int getPinnedHeaderState(int position) {
            // 列表为空或位置无效时返回0,当前项与下一项首字母不同时返回2,其余返回1
            if (getCount() == 0 || position < 0) {
                return 0;
            }

            if (isNewSection(position)) {
                return 2;
            } else {
                return 1;
            }
        }

        @Override
        public void configurePinnedHeader(View header, int position, int alpha) {
            // A null or empty head letter shows "#", the same bucket isNewSection uses; alpha is
            // ignored here.
            ContactBean item = (ContactBean) getItem(position);
            TextView header_char = (TextView) header.findViewById(R.id.list_item_head_upper);
            String appName;
            if (item != null && item.getHeadLetter() != null && (item.getHeadLetter().length() > 0)) {
                appName = item.getHeadLetter();
            } else {
                appName = "#";
            }
            if (!TextUtils.isEmpty(appName)) {
                header_char.setText(appName.toUpperCase(Locale.US));
            }
        }

        /**
         * 该方法判断位置为position的item标题category是否跟它下面的item的标题category不一样, 如果相同,则不需要出书该
         * 标题栏,一个字母一个分类, 必须将list先根据标题分类,进行排序, 按照组进行设置,比较简单
         */
        private boolean isNewSection(int position) {
            ContactBean item0 = (ContactBean) getItem(position);
            ContactBean item1 = (ContactBean) getItem(position + 1);
            // judge null to avoid NPE
            if (item0 == null || item1 == null) {
                return false;
            }
            String category0 = item0.getHeadLetter() != null && item0.getHeadLetter().length() > 0 ? item0.getHeadLetter() : "#";
            String category1 = item1.getHeadLetter() != null && item1.getHeadLetter().length() > 0 ? item1.getHeadLetter() : "#";
            // Compared in lower case, so "a" and "A" count as one section.
            return !category0.toLowerCase(Locale.US).equals(category1.toLowerCase(Locale.US));
        }

    }

    /**
     * Queries off the main thread and posts the contacts and their sections as one message 4370 to
     * the handler. Nothing is posted when the reference is null or its handler is gone. Each call
     * starts its own thread.
     */
    private void loadContacts(final WeakReference<Handler> handlerRef){
        new Thread(){
            @Override
            public void run() {
                List<ContactBean> contactlist = LocalContactUtils.getInstance().getContactList(ContactActivity.this, true);
                Logger2.logDebug(TAG,"contacts.size():"+contactlist.size());
                // Sections are grouped here, on the worker thread, so the main thread only swaps
                // lists.
                List<ContactSection> groupContacts = LocalContactUtils.groupContacts(contactlist);

                Map<Object,Object> models = new HashMap<Object,Object>();
                models.put(ContactSection.class,groupContacts);
                models.put(ContactBean.class,contactlist);
                if (handlerRef != null){
                    Handler handler = handlerRef.get() ;
                    if (handler != null){
                        handler.sendMessage(handler.obtainMessage(4370,models));
                    }
                }

            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in loadAndWatchContacts.
        this.getContentResolver().unregisterContentObserver(contactsObserver);
        // Removes the letter overlay the scroll bar added to its parent layout.
        if(this.fastScrollBar != null){
            this.fastScrollBar.clearOverlay();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.del_icon) {//清空搜索
            showAllContacts();
        } else if (v.getId() == R.id.search_cover_lay) {//搜索
            // Hides the cover so the real search field underneath can take input.
            searchCover.setVisibility(View.GONE);
            //更改输入框光标,激活输入框
            searchEdit.requestFocus();
            //弹起输入法
            showSoftKeyboard(searchEdit,ContactActivity.this);
        }
    }
    
    public void showSoftKeyboard(final EditText editText, Context context) {

        final InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);

        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);

    }
    
    /**
     * Restores the unfiltered list. The clear button is hidden before the text is emptied, so the
     * watcher's onSearchTextChanged sees it GONE and doesn't call back here. That nested call
     * takes the same monitor again on the same thread, which Java allows.
     */
    private void showAllContacts(){
        loadingState.resetLayouts();
        listView.setVisibility(View.VISIBLE);
        clearButton.setVisibility(View.GONE);
        synchronized (this) {//NOSONAR
            keyword = "";
            searchEdit.setText(keyword);
        }
        
        //显示全部
        contactSections = LocalContactUtils.groupContacts(contacts);
        adapter.setContacts(contacts);
        fastScrollBar.setIndexItems(contactSections);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_contacts_main_layout;
    }

    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_mygifts_contact_pagetitle_addcontact;
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }
}
