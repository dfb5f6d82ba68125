/*
 * Displays a vertical column of lyric lines around the playing position, highlights the middle
 * row, and animates a short scroll whenever playback moves to another line. The constructor reads
 * size, color and mini-mode attributes before it creates the row TextViews, because the row count
 * and styles must be known first. setLyric and refresh compare the player's current lyric index
 * with currentLine. On a change, scheduleScroll posts delayed messages to scrollHandler, which
 * scrolls a few pixels per message; once the offset is reached, it snaps back and rewrites all
 * rows through setCurrentLyric.
 */
package com.music.base.widget.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.ProgressInfo;
import com.huawei.musiclogic.tools.util.ScreenMetrics;
import com.huawei.softclient.common.audioplayer.lyric.Lyric;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 歌词的字体颜色、大小等可以在xml属性中设置;
 * 
 */
public class LyricWidget extends LinearLayout
{
    private static final String namespace = null;

    TextView lastLineView;

    /**
     * Lyric index shown at the highlight row; setLyric sets it to -1.
     */
    private int currentLine = 0;

    // 高亮歌词所在行
    private int highlightLine;

    /**
     * Row count, 11 or 15, chosen in readAttributes.
     */
    private int lyricLines;

    // 文字大小
    private float textSize;

    // 高亮行文字大小
    private float highlightTextSize;

    // 高亮行文字颜色
    private int highlightColor;

    // 高亮行文字颜色资源值
    private int highlightColorRes;

    // 高亮行文字大小资源值
    private int highlightTextSizeRes;

    // 文字大小资源值
    private int textSizeRes;

    private boolean inflated = false;

    private int textColor;

    private int textColorRes;

    private Lyric lyric = null;

    /**
     * Static, so every instance shares it. readAttributes overwrites it whenever attributes are
     * present, defaulting to true.
     */
    private static boolean isMiniLyric;

    /**滚动的目标偏移像素数 */
    private int scrollOffset = 36;

    /**屏幕缩放比例，用于计算歌词行间距 */
    private float density = ScreenMetrics.getInstance().getHeightScale() * 1;

    private PlayerService playerLogic = (PlayerService)LogicCenter.getInstance().getLogic(LogicType.PlayerLogic);

    /**
     * Each type-1 message scrolls the content 5 px in the direction of scrollOffset's sign and
     * reposts itself until the scroll reaches the absolute value of scrollOffset. With 36 that
     * takes 8 steps (40 px), about 400 ms at scrollDelay 50. It then resets the scroll to 0 and
     * redraws the rows at currentLine. Messages are ignored while there is no lyric.
     */
    private Handler scrollHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (1 == msg.what && null != lyric && lyric.hasLyric())
            {
                if (scrollOffset > 0)
                {
                    scrollBy(0, 5);
                }
                else
                {
                    scrollBy(0, -5);
                }
                if (Math.abs(getScrollY()) >= Math.abs(scrollOffset))
                {
                    removeMessages(1);
                    scrollBy(0, -getScrollY());
                    setCurrentLyric(currentLine);
                }
                else
                {
                    scheduleScroll();
                }
            }
        }
    };

    private int scrollDelay = 50;

    /**
     * Reused for each row in setCurrentLyric; it holds the map returned for that row's index, and
     * the value at the map's first key is the text shown.
     */
    private SortedMap<Integer, String> currentLrc = new TreeMap<Integer, String>();

    public LyricWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(context, attrs);
        addLyricViews();
    }

    public static void setIsMiniLyricInterval(boolean mIsMiniLyric)
    {
        isMiniLyric = mIsMiniLyric;
    }

    /** Shows the playing song's lyric (null: none), from the line at the player's position. */
    public void setLyric(Lyric lyric)
    {
        // Clears every row immediately; the new text appears only after the scroll animation ends.
        this.lyric = lyric;
        for (int i = 0; i < getChildCount(); i++)
        {
            ((TextView)getChildAt(i)).setText("");
        }
        // With -1 stored, refresh treats any index other than -1 as a change and starts a scroll.
        currentLine = -1;
        refresh();
    }

    /** Scrolls the highlight to the line of the player's position when playback reached another line. */
    public void refresh()
    {
        // A scroll is scheduled only when the index differs from currentLine, so calls made within
        // one lyric line do nothing.
        ProgressInfo info = playerLogic.getCurrentInfo();
        if (null != lyric && lyric.hasLyric() && null != info && lyric.getLRCIndex(info.getCurProgress()) != currentLine)
        {
            currentLine = lyric.getLRCIndex(info.getCurProgress());
            scheduleScroll();
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        Logger2.logDebug("LyricWidget", "onFinishInflate");
        inflated = true;

    }

    // 动态添加TextView到LinearLayout中
    private void addLyricViews()
    {
        // Adds lyricLines rows. The bottom margin scales with the screen height scale: outside
        // mini mode it is 20 × 1.5 = 30 px at a scale of 1.5, and in mini mode it is 0.
        for (int i = 0; i < lyricLines; i++)
        {
            lastLineView = new TextView(getContext());
            lastLineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            lastLineView.setTextColor(textColor);
            lastLineView.setMaxLines(1);
            lastLineView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            lastLineView.setGravity(Gravity.CENTER_HORIZONTAL);
            lastLineView.setSingleLine(false); // 设置歌词展示区域可以多行展示
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (isMiniLyric)
            {
                params.bottomMargin = (int)(density * 0F);
            }
            else
            {
                params.bottomMargin = (int)(density * 20F);
            }
            addView(lastLineView, params);
        }

    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
        float density = ScreenMetrics.getInstance().getHeightScale();
        if (null != attrs)
        {
            textColorRes = attrs.getAttributeResourceValue(namespace, "lyricTextColor", 0);
            highlightColorRes = attrs.getAttributeResourceValue(namespace, "lyricHighlightColor", 0);
            textSizeRes = attrs.getAttributeResourceValue(namespace, "lyricTextSize", 0);
            highlightTextSizeRes = attrs.getAttributeResourceValue(namespace, "lyricHighlightTextSize", 0);
            isMiniLyric = attrs.getAttributeBooleanValue(namespace, "lyricIsMini", true);
        }

        // Screens with a height scale below 0.9 in mini mode get 11 rows; all others get 15.
        if ((density < 0.9F) && isMiniLyric)
        {
            lyricLines = 11;
        }
        else
        {
            lyricLines = 15;
        }

        textColor =
                textColorRes == 0 ? 0xFF808080 : context.getResources().getColor(textColorRes);
        highlightColor =
                highlightColorRes == 0 ? 0xFFFF665F : context.getResources().getColor(
                    R.color.common_color_c1);
        // Dimensions come in pixels and are divided by scaledDensity to give sp for setTextSize;
        // for example, 30 px at 1.5 gives 20 sp. Without a resource the size is 20 sp.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        textSize = textSizeRes == 0 ? 20 : context.getResources().getDimension(textSizeRes) / scaledDensity;

        highlightTextSize =
                highlightTextSizeRes == 0 ? 20f : context.getResources().getDimension(highlightTextSizeRes)
                    / scaledDensity;

        if (0 == lyricLines)
        {
            lyricLines = 11;
        }
        // The highlight row is the middle one: 15 rows give row 7, and 11 rows give row 5.
        if (lyricLines == 1)
        {
            highlightLine = 0;
        }
        else
        {
            highlightLine = lyricLines / 2;
        }
        Logger2.logDebug("LyricWidget", "mLyricLines:" + lyricLines + ", mHighlightLine: " + highlightLine);

    }

    private void scheduleScroll()
    {
        // Uses message type 1, the only type scrollHandler acts on and removes.
        Message nextMessage = scrollHandler.obtainMessage(1);
        scrollHandler.sendMessageDelayed(nextMessage, scrollDelay);
    }

    private void setCurrentLyric(int theLine)
    {
        // Cancels any pending scroll step and undoes a partial scroll, so every redraw starts from
        // offset 0.
        scrollHandler.removeMessages(1);
        if (0 != getScrollY())
        {
            scrollBy(0, -getScrollY());
        }

        if (null == lyric || !lyric.hasLyric())
        {
            return;
        }

        int effectLine = 0;
        // Near the start of a song, rows above the first line are cleared (lines count from 1), e.g.
        // highlight row 7 and line 2 leave rows 0 to 5 empty.
        if (highlightLine - theLine + 1 > 0)
        {
            effectLine = highlightLine - theLine + 1;
        }

        for (int i = 0; i < lyricLines; i++)
        {
            TextView tmp = (TextView)getChildAt(i);

            if (i >= effectLine)
            {
                currentLrc = lyric.getLRCByIndex(theLine + i - highlightLine);
                if (null != currentLrc)
                {
                    tmp.setText(currentLrc.get(currentLrc.firstKey()).toString().replaceAll("\r", "")
                        .replaceAll("\n", "")); // 有可能歌词本身就有这两个字符

                    // Only the highlight row receives the highlight color and size.
                    if (i == highlightLine)
                    {
                        tmp.setTextColor(highlightColor);
                        tmp.setTextSize(TypedValue.COMPLEX_UNIT_SP, highlightTextSize);
                    }

                }
                else
                {
                    tmp.setText("");
                }
            }
            else
            {
                tmp.setText("");
            }
        }

    }

}
