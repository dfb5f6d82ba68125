/*
 * Abstract list adapter that turns grouped or flat local-music data into one LocalSelectionState
 * per row and draws every row with one shared layout holding a song, album, artist and folder
 * section. The set… methods clear and rebuild items and groupKeys, then notify the list. getView
 * inflates or recycles a row, attaches click listeners that play a song or open a per-album,
 * per-singer or per-folder song list, and hands off to bindItem. bindItem shows only the section
 * for displayMode and calls the matching abstract binder from a subclass. Each row keeps its group
 * key in its query field, which getPinnedHeaderState and configurePinnedHeader read to drive the
 * pinned header. Subclass constructors must set context, displayMode, items and groupKeys before
 * any set… call, because those methods call clear on the lists directly.
 */
package com.music.base.ui.mymusic.local.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.model.mymusic.AlbumGroupList;
import com.huawei.musiclogic.model.mymusic.FolderGroupList;
import com.huawei.musiclogic.model.mymusic.LocalAlbumData;
import com.huawei.musiclogic.model.mymusic.LocalFolderData;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalSingerData;
import com.huawei.musiclogic.model.mymusic.MusicGroupList;
import com.huawei.musiclogic.model.mymusic.SingerGroupList;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.mymusic.local.LocalMusicActivity;
import com.music.base.ui.mymusic.local.LocalSongListInAlbumActivity;
import com.music.base.ui.mymusic.local.LocalSongListInFolderActivity;
import com.music.base.ui.mymusic.local.LocalSongListInSingerActivity;
import com.music.base.ui.mymusic.local.selection.LocalSelectionState;
import com.music.base.ui.mymusic.local.view.PinnedHeaderListView;

import java.util.List;
import java.util.Map;

public abstract class BaseLocalMusicAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {
    /**
     * Used to inflate rows and, only when it is a MusicBaseActivity, to start the song-list
     * screens.
     */
    protected Context context;
    /**
     * Chooses which of the four row sections bindItem shows and which abstract binder it calls.
     */
    protected LocalMusicActivity.Tabs.Tab displayMode;
    /**
     * One entry per list row. getCount treats null as empty, but the set… methods and getView
     * assume the list exists.
     */
    protected List<LocalSelectionState> items;
    /**
     * Group keys in display order, copied from the group lists. A row's query holds its key, and
     * the pinned-header lookups search this list for it. The flat set…Data methods leave it empty.
     */
    protected List<String> groupKeys;

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Throws for any position outside 0 to getCount() minus 1, as items.get does.
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids shift whenever the list is rebuilt.
        return i;
    }

    /**
     * Reuses the holder kept in a recycled view's tag; otherwise it inflates the shared layout and
     * looks up every child view once.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            // Inflating with a null parent means the root's layout_ attributes from XML are not
            // applied; the list gives the row its own layout params.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_localmusic_songlist_item, null);
            holder = new ViewHolder();
            holder.firstCharView = (TextView) view.findViewById(R.id.item_localmusic_firstchar_view);
            holder.songLayout = (RelativeLayout) view.findViewById(R.id.item_localmusic_song_layout);
            holder.checkedView = (ImageView) view.findViewById(R.id.item_localmusic_checked);
            holder.songNameView = (TextView) view.findViewById(R.id.item_localmusic_song_name);
            holder.songSingerView = (TextView) view.findViewById(R.id.item_localmusic_song_singer);
            holder.songTypeView = (ImageView) view.findViewById(R.id.item_localmusic_song_type);
            holder.songMoreLayout = (RelativeLayout) view.findViewById(R.id.item_localmusic_song_more_layout);
            holder.songMoreButton = (ImageView) view.findViewById(R.id.item_localmusic_song_more_btn);

            holder.albumLayout = (RelativeLayout) view.findViewById(R.id.item_localmusic_album_layout);
            holder.albumNameView = (TextView) view.findViewById(R.id.item_localmusic_album_name);
            holder.albumSingerView = (TextView) view.findViewById(R.id.item_localmusic_album_singer);

            holder.artistLayout = (RelativeLayout) view.findViewById(R.id.item_localmusic_artist_layout);
            holder.artistNameView = (TextView) view.findViewById(R.id.item_localmusic_artist_name);
            holder.artistSongCountView = (TextView) view.findViewById(R.id.item_localmusic_artist_songcount);
            holder.artistSongDescView = (TextView) view.findViewById(R.id.item_localmusic_artist_songdes);


            holder.folderLayout = (RelativeLayout) view.findViewById(R.id.item_localmusic_folder_layout);
            holder.folderNameView = (TextView) view.findViewById(R.id.item_localmusic_folder_name);
            holder.folderSongsCountView = (TextView) view.findViewById(R.id.item_localmusic_folder_songs_count);
            holder.folderPathView = (TextView) view.findViewById(R.id.item_localmusic_folder_path);

            holder.dividerLine = view.findViewById(R.id.item_localmusic_divider_line);
            holder.dividerLine2 = view.findViewById(R.id.item_localmusic_divider_line2);
            // The tag lets the else branch below recover the holder without repeating the lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Listeners are set on every call, not only on inflate, because a recycled view must
        // capture the position of the row it now shows. All four sections get a listener even
        // though only one is visible.
        holder.songLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger2.logInfo("LocalMusicPinnedHeaderAdapter", "onClickMusicMainLayout");
                onPlayMusic(position);
            }
        });
        holder.albumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAlbumSongList(position);
            }
        });
        holder.artistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSingerSongList(position);
            }
        });

        holder.folderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startFolderSongList(position);
            }
        });
        // Runs after the listeners above, so a subclass that sets its own listener inside a binder
        // replaces the one set here, as LocalSongListAdapter does for the song section.
        bindItem(items.get(position), holder, view, position);
        return view;
    }

    /**
     * The default song click only logs; subclasses override it to start playback.
     */
    protected void onPlayMusic(final int position) {
        Logger2.logDebug("LocalMusicPinnedHeaderAdapter", "music play");
    }

    /**
     * Opens the album song list with the clicked row position as an int extra, so the index is a
     * row position in this adapter, not an album id. Does nothing unless context is a
     * MusicBaseActivity.
     */
    protected void startAlbumSongList(int selectIndex) {
        if (context instanceof MusicBaseActivity) {
            MusicBaseActivity mina = (MusicBaseActivity) context;
            Intent intent = new Intent(mina, LocalSongListInAlbumActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("album_index_key", selectIndex);
            intent.putExtras(bundle);
            mina.startActivity(intent);
        }
    }

    /**
     * Works like startAlbumSongList but opens the singer song list, passing the row position under
     * the singer index key.
     */
    protected void startSingerSongList(int selectIndex) {
        if (context instanceof MusicBaseActivity) {
            MusicBaseActivity mina = (MusicBaseActivity) context;
            Intent intent = new Intent(mina, LocalSongListInSingerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("singer_index_key", selectIndex);
            intent.putExtras(bundle);
            mina.startActivity(intent);
        }
    }


    /**
     * Opens the folder song list with the clicked row position as an int extra, using the same
     * check on context as the other start methods.
     */
    protected void startFolderSongList(int selectIndex) {
        if (context instanceof MusicBaseActivity) {
            MusicBaseActivity mina = (MusicBaseActivity) context;
            Intent intent = new Intent(mina, LocalSongListInFolderActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("singer_index_key", selectIndex);
            intent.putExtras(bundle);
            mina.startActivity(intent);
        }
    }

    /**
     * bindItem calls these with the data of the current row that matches displayMode, after it has
     * set section visibility, the group letter and the dividers. Only the song binder gets the
     * position, which it uses for its own click handling.
     */
    protected abstract void bindMusicItem(final LocalMusicData musicData, ViewHolder holder, View view, final int position);
    protected abstract void bindAlbumItem(final LocalAlbumData albumData, ViewHolder holder, View view);
    protected abstract void bindSingerItem(final LocalSingerData singerData, ViewHolder holder, View view);
    protected abstract void bindFolderItem(final LocalFolderData folderData, ViewHolder holder, View view);

    /**
     * Sets the parts every row shares, then hides every section but the one for displayMode and
     * delegates to that section's binder. selectAll decides whether the group letter shows above
     * the row, and checkable picks which of two divider lines shows; setMusicGroups sets these on
     * the first and last row of each group. A displayMode outside the four cases leaves section
     * visibility as the recycled view had it.
     */
    protected void bindItem(LocalSelectionState selectData, ViewHolder holder, View view, final int position) {
        if(selectData.getSelectAll()) {
            holder.firstCharView.setVisibility(View.VISIBLE);
            holder.firstCharView.setText(selectData.getQuery());
        } else {
            holder.firstCharView.setVisibility(View.GONE);
        }
        // Exactly one of the two divider views ends up visible for each row.
        holder.dividerLine.setVisibility(selectData.getCheckable() ? View.GONE : View.VISIBLE);
        holder.dividerLine2.setVisibility(selectData.getCheckable() ? View.VISIBLE : View.GONE);
        switch (displayMode) {
            case songlist:
                holder.songLayout.setVisibility(View.VISIBLE);
                holder.albumLayout.setVisibility(View.GONE);
                holder.artistLayout.setVisibility(View.GONE);
                holder.folderLayout.setVisibility(View.GONE);
                bindMusicItem(selectData.getMusic(), holder, view, position);
                break;
            case albumlist:
                holder.songLayout.setVisibility(View.GONE);
                holder.albumLayout.setVisibility(View.VISIBLE);
                holder.artistLayout.setVisibility(View.GONE);
                holder.folderLayout.setVisibility(View.GONE);
                bindAlbumItem(selectData.getAlbum(), holder, view);
                break;
            case artistlist:
                holder.songLayout.setVisibility(View.GONE);
                holder.albumLayout.setVisibility(View.GONE);
                holder.folderLayout.setVisibility(View.GONE);
                holder.artistLayout.setVisibility(View.VISIBLE);
                bindSingerItem(selectData.getSinger(), holder, view);
                break;
            case folderlist:
                holder.songLayout.setVisibility(View.GONE);
                holder.albumLayout.setVisibility(View.GONE);
                holder.artistLayout.setVisibility(View.GONE);
                holder.folderLayout.setVisibility(View.VISIBLE);
                bindFolderItem(selectData.getFolder(), holder, view);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the list from grouped songs. For example, groups A with 2 songs and B with 1 song
     * give 3 rows. Rows 0 and 2 have selectAll set, and rows 1 and 2 have checkable set. Null or
     * empty keys leave an empty list and still call notifyDataSetChanged.
     */
    public void setMusicGroups(MusicGroupList localMusicList) {
        // Both lists are cleared first, so each call replaces the previous rows and never appends
        // to them.
        this.items.clear();
        this.groupKeys.clear();
        if (localMusicList == null || localMusicList.getGroupKey() == null ||
                localMusicList.getGroupKey().isEmpty()) {
            this.notifyDataSetChanged();
            return;
        }
        this.groupKeys.addAll(localMusicList.getGroupKey());
        Map<String, List<LocalMusicData>> groupMusics = localMusicList.getGroupDatas();
        // Keys are walked in groupKeys order, so rows come out grouped, and the first row of each
        // group carries its key with selectAll set, which findGroupFirstPosition depends on.
        for (String mkey : groupKeys) {
            List<LocalMusicData> mList = groupMusics.get(mkey);
            int musize = mList.size();
            for (int i = 0; i < musize; i++) {
                LocalMusicData cMusic = mList.get(i);
                LocalSelectionState selItem = new LocalSelectionState();
                selItem.setMusic(cMusic);
                selItem.setQuery(mkey);
                selItem.setSelectAll(i == 0);
                selItem.setCheckable(i == (musize - 1));
                items.add(selItem);
            }
        }
        this.notifyDataSetChanged();
    }
    /**
     * Shows one album's songs as a flat list with no groups. Each row has selectAll and enabled
     * false, so no group letter or pinned-header text appears, and only the last row is checkable.
     */
    public void setAlbumData(LocalAlbumData localAlbumData) {
        this.items.clear();
        this.groupKeys.clear();
        // The lists were just cleared, so notifyDataSetChanged is called before returning here.
        if (localAlbumData == null) {
            this.notifyDataSetChanged();
            return;
        }
        List<LocalMusicData> datas = localAlbumData.getMusics();
        int itemSize = datas.size();
        for (int i = 0; i < itemSize; i++) {
            LocalMusicData data = datas.get(i);
            // Null songs are skipped, but checkable is decided by index in the raw list, so if the
            // last element is null no row gets the second divider.
            if (data != null) {
                LocalSelectionState sData = new LocalSelectionState();
                sData.setMusic(data);
                sData.setSelectAll(false);
                sData.setCheckable(i == (itemSize - 1));
                sData.setEnabled(false);
                items.add(sData);
            }
        }
        this.notifyDataSetChanged();
    }
    /**
     * Builds a flat, ungrouped list of a folder's songs with the same row flags as setAlbumData.
     */
    public void setFolderData(LocalFolderData localFolderData) {
        this.items.clear();
        this.groupKeys.clear();
        if (localFolderData == null) {
            this.notifyDataSetChanged();
            return;
        }
        List<LocalMusicData> datas = localFolderData.getMusics();
        int itemSize = datas.size();
        for (int i = 0; i < itemSize; i++) {
            LocalMusicData data = datas.get(i);
            if (data != null) {
                LocalSelectionState sData = new LocalSelectionState();
                sData.setMusic(data);
                sData.setSelectAll(false);
                sData.setCheckable(i == (itemSize - 1));
                sData.setEnabled(false);
                items.add(sData);
            }
        }
        this.notifyDataSetChanged();
    }
    /**
     * Builds a flat, ungrouped list of a singer's songs with the same row flags as setAlbumData.
     */
    public void setSingerData(LocalSingerData localSingerData) {
        this.items.clear();
        this.groupKeys.clear();
        if (localSingerData == null) {
            this.notifyDataSetChanged();
            return;
        }
        List<LocalMusicData> datas = localSingerData.getMusics();
        int itemSize = datas.size();
        for (int i = 0; i < itemSize; i++) {
            LocalMusicData data = datas.get(i);
            if (data != null) {
                LocalSelectionState sData = new LocalSelectionState();
                sData.setMusic(data);
                sData.setSelectAll(false);
                sData.setCheckable(i == (itemSize - 1));
                sData.setEnabled(false);
                items.add(sData);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Lists singers grouped by key, one row per singer with the group key in query. selectAll is
     * false for every row, so bindItem shows no group letter and findGroupFirstPosition finds no
     * group start. Checkable is set only on the last row of the last group: groups A with 2
     * singers and B with 1 give 3 rows, and only row 2 is checkable.
     */
    public void setSingerGroups(SingerGroupList singerGroupList) {
        this.items.clear();
        this.groupKeys.clear();
        if (singerGroupList == null || singerGroupList.getGroupKey() == null ||
                singerGroupList.getGroupKey().isEmpty()) {
            return;
        }
        this.groupKeys.addAll(singerGroupList.getGroupKey());
        Map<String, List<LocalSingerData>> groupsData = singerGroupList.getGroupDatas();
        for (int i = 0; i < this.groupKeys.size(); i++) {
            String group = groupKeys.get(i);
            List<LocalSingerData> dataList = groupsData.get(group);
            int dataSize = dataList.size();
            for (int j = 0; j < dataSize; j++) {
                LocalSingerData data = dataList.get(j);
                LocalSelectionState sData = new LocalSelectionState();
                sData.setSinger(data);
                sData.setQuery(group);
                sData.setSelectAll(false);
                sData.setCheckable((i == (groupKeys.size() - 1)) && (j == (dataSize - 1)));
                items.add(sData);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Builds folder rows the same way as setSingerGroups: group key in query, selectAll false
     * everywhere, and checkable only on the final row of the final group.
     */
    public void setFolderGroups(FolderGroupList folderGroupList) {
        this.items.clear();
        this.groupKeys.clear();
        if (folderGroupList == null || folderGroupList.getGroupKey() == null ||
                folderGroupList.getGroupKey().isEmpty()) {
            return;
        }
        this.groupKeys.addAll(folderGroupList.getGroupKey());
        Map<String, List<LocalFolderData>> groupsData = folderGroupList.getGroupDatas();
        for (int i = 0; i < this.groupKeys.size(); i++) {
            String group = groupKeys.get(i);
            List<LocalFolderData> dataList = groupsData.get(group);
            int dataSize = dataList.size();
            for (int j = 0; j < dataSize; j++) {
                LocalFolderData data = dataList.get(j);
                LocalSelectionState sData = new LocalSelectionState();
                sData.setFolder(data);
                sData.setQuery(group);
                sData.setSelectAll(false);
                sData.setCheckable((i == (groupKeys.size() - 1)) && (j == (dataSize - 1)));
                items.add(sData);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Builds album rows the same way as setSingerGroups, with checkable only on the very last row.
     */
    public void setAlbumGroups(AlbumGroupList albumGroupList) {
        this.items.clear();
        this.groupKeys.clear();
        if (albumGroupList == null || albumGroupList.getGroupKey() == null ||
        albumGroupList.getGroupKey().isEmpty()) {
            return;
        }
        this.groupKeys.addAll(albumGroupList.getGroupKey());
        Map<String, List<LocalAlbumData>> groupsData = albumGroupList.getGroupDatas();
        for (int i = 0; i < this.groupKeys.size(); i++) {
            String group = groupKeys.get(i);
            List<LocalAlbumData> dataList = groupsData.get(group);
            int dataSize = dataList.size();
            for (int j = 0; j < dataSize; j++) {
                LocalAlbumData data = dataList.get(j);
                LocalSelectionState sData = new LocalSelectionState();
                sData.setAlbum(data);
                sData.setQuery(group);
                sData.setSelectAll(false);
                sData.setCheckable((i == (groupKeys.size() - 1)) && (j == (dataSize - 1)));
                items.add(sData);
            }
        }
        this.notifyDataSetChanged();
    }

    // 0: header gone, 1: header visible, 2: header pushed up by the next group
    @Override
    public int getPinnedHeaderState(int position) {
        if(position < 0) {
            return 0;
        }
        // Worked example with setMusicGroups rows A, A, B. Position 1 is in group 0, group 1
        // starts at row 2, and 1 equals 2 minus 1, so the result is 2. Position 0 gives 1.
        // Position 2 is in the last group, whose next index clamps back to itself, so it also
        // gives 1.
        int cgi = findGroupIndex(position);
        // With flat data groupKeys is empty, so cgi is -1, this returns -1 and the state is 1.
        // With singer, folder or album groups no row has selectAll, so this returns 0 and state 2
        // never occurs.
        int cfp = findGroupFirstPosition(cgi + 1);
        if(cfp != -1 && position == cfp - 1) {
            return 2;
        }
        return 1;
    }

    /**
     * Returns the first row of group i, found as the first row whose query equals that key and
     * whose selectAll is set. An i past the end is clamped to the last group. The result is -1
     * only when groupKeys is empty or i is negative, and 0 when no row matches.
     */
    private int findGroupFirstPosition(int i) {
        if(i >= groupKeys.size()) {
            i = groupKeys.size() - 1;
        }
        if(i < 0) {
            return -1;
        }
        int icgp = 0;
        String keyData = groupKeys.get(i);
        for(int j = 0; j < items.size(); j++) {
            if(keyData.equals(items.get(j).getQuery()) && items.get(j).getSelectAll()) {
                icgp = j;
                break;
            }
        }
        return icgp;
    }
    /**
     * Maps a row to its group's index in groupKeys. Positions past the end are clamped to the last
     * row. Returns -1 when there are no rows or when the row's key is not in groupKeys.
     */
    private int findGroupIndex(int position) {
        if(position >= items.size()) {
            position = items.size() - 1;
        }
        if(position < 0) {
            return -1;
        }
        return this.groupKeys.indexOf(this.items.get(position).getQuery());
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // The position must be a valid row index. The header text depends on the row's
        // enabled flag, not on selectAll.
        LocalSelectionState localMusicData = this.items.get(position);
        String groupKey = localMusicData.getQuery();
        // The header view must contain a TextView with this id, the same id used for the group
        // letter inside a row.
        TextView headerText = (TextView) header.findViewById(R.id.item_localmusic_firstchar_view);
        if(localMusicData.getEnabled()) {
            headerText.setVisibility(View.VISIBLE);
            headerText.setText(groupKey);
        } else {
            headerText.setVisibility(View.GONE);
        }
    }

    /**
     * Caches one row's child views. Binders show only the section that matches displayMode. The
     * fields are package-private, so subclasses in this package set them directly.
     */
    public static class ViewHolder {
        TextView firstCharView;
        RelativeLayout songLayout;
        ImageView checkedView;
        TextView songNameView;
        TextView songSingerView;
        ImageView songTypeView;
        RelativeLayout songMoreLayout;
        ImageView songMoreButton;

        RelativeLayout albumLayout;
        TextView albumNameView;
        TextView albumSingerView;

        RelativeLayout artistLayout;
        TextView artistNameView;
        TextView artistSongCountView;
        TextView artistSongDescView;

        RelativeLayout folderLayout;
        TextView folderNameView;
        TextView folderSongsCountView;
        TextView folderPathView;

        /**
         * Alternate row separators; bindItem shows exactly one of them, chosen by checkable.
         */
        View dividerLine;
        View dividerLine2;
    }
}
