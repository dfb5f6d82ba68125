/*
 * Turns a home-screen column, or one entry inside a column, into a screen launch. openColumn reads
 * the column's type and view style, fills a Bundle with the column's id, name and picture URL, and
 * starts one of the "more" screens through ActivityNavigator. openContent matches the entry's
 * content id against fixed keywords, first submits a stats event through trackColumn, and then
 * starts the matching screen with a plain Intent. The only state is the Context given to the
 * constructor; openColumn casts it to Activity, so it must be an Activity whenever a column is
 * opened.
 */
package com.music.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.ambp.ability.utils.ActivityNavigator;
import com.huawei.musiclogic.service.music.MusicEnums.MusicListType;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.music.base.ui.account.drawlottery.DrawLotteryActivity;
import com.music.base.ui.app.club.MusicClubActivity;
import com.music.base.ui.music.detail.VideoDetailActivity;
import com.music.base.ui.music.genres.GenresActivity;
import com.music.base.ui.music.home.column.HomeTypes.ItemType;
import com.music.base.ui.music.home.column.HomeTypes.LayoutStyle;
import com.music.base.ui.music.home.detail.HomeAlbumMoreActivity;
import com.music.base.ui.music.home.detail.HomeArtistMoreActivity;
import com.music.base.ui.music.home.detail.HomeChartMoreActivity;
import com.music.base.ui.music.home.detail.HomeMusicMoreActivity;
import com.music.base.ui.music.home.detail.HomePlaylistMoreActivity;
import com.music.base.ui.music.home.detail.HomeRadioMoreActivity;
import com.music.base.ui.music.home.detail.HomeVideoMoreActivity;
import com.music.base.ui.music.list.AlbumListActivity;
import com.music.base.ui.music.list.ChartListActivity;
import com.music.base.ui.music.list.DiscoveryPlaylistMainActvity;
import com.music.base.ui.music.list.MusicListActivity;
import com.music.base.ui.music.list.PlaylistListActivity;
import com.music.base.ui.music.list.SingerListActivity;
import com.music.base.ui.music.radio.LiveRadioActivity;
import com.music.base.ui.music.radio.RadioActivity;
import com.music.base.ui.musicshow.UGCHomeActivity;

public class ColumnEntryHelper {
    
    /**
     * Kept for the helper's whole lifetime and used by both entry points: openColumn casts it to
     * Activity, while openContent builds and starts intents from it directly.
     */
    private Context context;
    
    public ColumnEntryHelper(Context context) {
        this.context = context;
    }
    
    /**
     * columnEx itself must not be null, because getColumnInfo is called on it at once. The method
     * opens nothing when the column info is missing, when the type code has no ItemType, or when
     * the type reaches the default branch.
     */
    public void openColumn(ColumnInfoEx columnEx) {
        
        ColumnInfo columnInfo = columnEx.getColumnInfo();
        
        if(columnInfo == null) {
            return;
        }
        
        // An unrecognised type code yields null here. Returning early matters because switching on
        // a null enum would throw NullPointerException.
        ItemType itemType = ItemType.fromValue(columnInfo.getColumnType());
        if(itemType == null) {
            return;
        }
        
        
        // This may also be null; it is only compared with == in the charts branch, so a null style
        // simply takes the else path there.
        LayoutStyle layoutStyle = LayoutStyle.fromValue(columnInfo.getViewType());
        
        String pictureUrl = AppTool.getWebIconUrlOfPicture(columnInfo.getPictureInfo());
        
        // Every launched screen gets the same three keys. Only chart and playlist columns add
        // column_key_list_type on top of them.
        Bundle bundle = new Bundle();
        
        bundle.putString("column_key_id", columnInfo.getColumnID());
        bundle.putString("column_key_title", columnInfo.getColumnName());
        bundle.putString("column_key_picture_url", pictureUrl);
        
        switch (itemType) {
            case song:{
                ActivityNavigator.startActivity((Activity)context, HomeMusicMoreActivity.class, bundle, false);
                break;
            }
            case album:{
                ActivityNavigator.startActivity((Activity)context, HomeAlbumMoreActivity.class, bundle, false);
                break;
            }
            case singer:{
                ActivityNavigator.startActivity((Activity)context, HomeArtistMoreActivity.class, bundle, false);
                break;
            }
            // Chart columns split on layout. The abstractList style opens the chart screen; any
            // other style, including an unknown one, opens the playlist screen tagged thirdlist,
            // so charts share HomePlaylistMoreActivity with playlist columns, which use musiclist
            // below.
            case charts:{
                if(LayoutStyle.abstractList == layoutStyle) {
                    ActivityNavigator.startActivity((Activity)context, HomeChartMoreActivity.class, bundle, false);
                } else {
                    bundle.putInt("column_key_list_type", MusicListType.thirdlist.getValue());
                    ActivityNavigator.startActivity((Activity)context, HomePlaylistMoreActivity.class, bundle, false);
                }
                break;
            }
            case video:{
                ActivityNavigator.startActivity((Activity)context, HomeVideoMoreActivity.class, bundle, false);
                break;
            }
            case radio:{
                ActivityNavigator.startActivity((Activity)context, HomeRadioMoreActivity.class, bundle, false);
                break;
            }
            case playlist:{
                bundle.putInt("column_key_list_type", MusicListType.musiclist.getValue());
                ActivityNavigator.startActivity((Activity)context, HomePlaylistMoreActivity.class, bundle, false);
                break;
            }
            // Item types that are recognised but not handled above open nothing and leave no
            // trace.
            default :{
                break;
            }
        }
        
    }
    
    /**
     * contentInfo must not be null. A null id returns before tracking, so it submits no event.
     * Otherwise the event is submitted before matching, so an id that matches no keyword is still
     * tracked but opens nothing. The id is known to be non-null, and each keyword is distinct, so
     * the order of the checks does not change the result.
     */
    public void openContent(ContentSimpleInfo contentInfo, ColumnInfo columnInfo) {
        String contentId = contentInfo.getContentID();
        
        if (contentId == null) {
            return;
        }
        
        trackColumn(contentInfo.getContentName(), columnInfo);
        
        if("latest".equals(contentId)) {
            Intent intent = new Intent(context, MusicListActivity.class);
            context.startActivity(intent);
         }
        else if("radio".equals(contentId)) {
            Intent intent = new Intent(context, RadioActivity.class);
            context.startActivity(intent);
        }
        else if("liveradio".equals(contentId)) {
            Intent intent = new Intent(context, LiveRadioActivity.class);
            context.startActivity(intent);
        }
        else if("albums".equals(contentId)) {
            Intent intent = new Intent(context, AlbumListActivity.class);
            context.startActivity(intent);
            
        } else if("artists".equals(contentId)) {
            Intent intent = new Intent(context,SingerListActivity.class);
            context.startActivity(intent);
            
        } else if("charts".equals(contentId)) {
            Intent intent = new Intent(context,ChartListActivity.class);
            context.startActivity(intent);
            
        } else if("mv".equals(contentId)) {
            // The mv and ugc entries both forward the content name as the title extra; they use
            // different keys, key_pagetitle and key_title.
            Intent intent = new Intent(context, VideoDetailActivity.class);
            intent.putExtra("key_pagetitle", contentInfo.getContentName());
            context.startActivity(intent);
            
            
        } else if("playlists".equals(contentId)) {
            Intent intent = new Intent(context, PlaylistListActivity.class);
            context.startActivity(intent);
        } else if("musicclub".equals(contentId)) {
            // Both values are set through static GaTool calls before startActivity runs, so they
            // are already in place when the club screen is created.
            GaTool.setSource("home:quick::plan");
            GaTool.setLabel("other");
            Intent intent = new Intent(context,MusicClubActivity.class);
            // This is the only entry that passes is_not_first_level; the value is always true.
            boolean isNotFirstLevel = true;
            intent.putExtra("is_not_first_level", isNotFirstLevel);
            context.startActivity(intent);
        } else if("ugc".equals(contentId)) {
            Intent intent = new Intent(context,UGCHomeActivity.class);
            intent.putExtra("key_title", contentInfo.getContentName());
            context.startActivity(intent);
        } else if("genres".equals(contentId)) {
            // The genres and mtnplaylist entries both pass key_from_recommend as true.
            Intent intent = new Intent(context,GenresActivity.class);
            intent.putExtra("key_from_recommend", true);
            context.startActivity(intent);
        } else if("mtnplaylist".equals(contentId)) {
            Intent intent = new Intent(context,DiscoveryPlaylistMainActvity.class);
            intent.putExtra("key_from_recommend", true);
            context.startActivity(intent);
        } else if("lotterycampaign".equals(contentId)) {
            Intent intent = new Intent(context, DrawLotteryActivity.class);
            context.startActivity(intent);
        }
        
    }
    
    /**
     * Skips the event when no column is given. Otherwise it submits a "home_column" event carrying
     * the content name and then the column name, in that order.
     */
    private void trackColumn(String content, ColumnInfo column) {
        if(column == null) {
            return;
        }
        GaTool.submitEventWithLabel("home_column", content, column.getColumnName());
    }
    

}
