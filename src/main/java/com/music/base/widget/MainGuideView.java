/*
 * Builds a swipeable welcome guide: a GalleryView pager whose pages come from an inner adapter,
 * with a row of dot indicators pinned to the bottom centre. setupViews must run once after
 * construction. It reads the page count from ConfigManager, and the adapter's getCount then
 * reports that count, so the count is fixed before the adapter is attached. Each page is inflated
 * lazily by instantiateItem, which picks one of four layouts by position, shrinks a text margin on
 * short screens and fills title and body text from config. Page changes recolour the dots and send
 * a "slide" stats event with the 1-based page number.
 */
package com.music.base.widget;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.music.base.ui.MusicBaseActivity;

public class MainGuideView extends FrameLayout {
    /**
     * Kept separately from getContext() and used for resources. In instantiateItem it is also cast
     * to MusicBaseActivity to read the display size, so the view must be built with that activity
     * as its context.
     */
    private Context context;
    private GalleryView gallery;
    private LinearLayout pointerLayout;
    /**
     * Number of guide pages, read from config key main_guide_view_count with default 3. It is
     * capped at 4 because the adapter only has layouts for positions 0 to 3.
     */
    private int pageCount;

    public MainGuideView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Adds the pager and the dot row as children, so each call adds another pair of them.
     */
    public void setupViews() {
        pageCount = ConfigManager.getInstance().getInt("main_guide_view_count",
                3);
        // Example: a configured 6 becomes 4, and an absent key gives 3.
        pageCount = pageCount > 4 ? 4 : pageCount;

        gallery = new GalleryView(this.getContext());

        // The adapter's getCount reads pageCount, which is why pageCount is set above before the
        // adapter is attached.
        gallery.setAdapter(new GuidePagerAdapter(getContext()));
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(gallery, layoutParams);

        // Dot row overlaid on the pager. FrameLayout gravity places it at the bottom centre,
        // raised by the guide_ponit_margin_height dimension.
        pointerLayout = new LinearLayout(getContext());
        LayoutParams pointerParam = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pointerParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        pointerParam.bottomMargin = (int) context.getResources().getDimension(R.dimen.guide_ponit_margin_height);
        // These side margins are raw pixels, not dimension resources.
        pointerParam.leftMargin = 5;
        pointerParam.rightMargin = 5;
        addView(pointerLayout, pointerParam);

        // One dot per page, sized from the adapter count, which equals pageCount.
        final ImageView[] pointers = new ImageView[gallery.getAdapter().getCount()];
        // With only one page, no dot views are created.
        if (pointers.length > 1) {
            for (int i = 0; i < pointers.length; i++) {
                pointers[i] = new ImageView(this.getContext());

                // The first page starts selected, so only dot 0 uses the current drawable at
                // first.
                if (i == 0) {
                    pointers[i].setBackgroundResource(
                            R.drawable.guide_pointer_current);
                } else {
                    pointers[i]
                            .setBackgroundResource(R.drawable.guide_pointer);
                }
                pointerLayout.addView(pointers[i]);

                // addView without params gives the child default LinearLayout params, so this cast
                // holds. Editing the returned object changes that dot's margins in place.
                LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) pointerLayout
                        .getChildAt(i).getLayoutParams();
                layoutParam.leftMargin = 2;
                layoutParam.rightMargin = 2;
            }
        }
        gallery.setOnPageChangeListener(new GalleryView.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Maps the selected position onto a dot index. Example: position 5 with 4 dots
                // gives dot 1 and stats label "2".
                int currentPage = arg0 % pointers.length;
                GaTool.submitEventWithLabel("slide", "welcome",
                        String.valueOf(currentPage + 1));
                // Paints the selected dot as current and every other dot as plain, so one dot is
                // highlighted after each selection.
                for (int i = 0; i < pointers.length; i++) {
                    pointers[currentPage].setBackgroundResource(R.drawable.guide_pointer_current);
                    if (currentPage != i)
                        pointers[i].setBackgroundResource(R.drawable.guide_pointer);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

        });
    }

    /**
     * Adapter using the View-container PagerAdapter callbacks. Pages are built on demand, and each
     * page view is returned as its own key object.
     */
    private class GuidePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        public GuidePagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Shares the outer pageCount, so its value at call time decides how many pages the
            // pager asks for.
            return pageCount;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The identity check works because instantiateItem returns the page view itself as the
            // key.
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * No pager state is saved or restored.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        /**
         * Pages are not removed here, so each page view stays attached to the pager once added.
         */
        @Override
        public void destroyItem(View container, int position, Object arg2) {
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Positions other than 0 to 3 leave view null, and null is returned.
            View view = null;
            String title = "";
            String content = "";
            // Screen height in pixels decides the compact layout below. The cast requires the
            // outer context to be a MusicBaseActivity.
            DisplayMetrics metrics = new DisplayMetrics();
            ((MusicBaseActivity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int height = metrics.heightPixels;
            if (position == 0) {
                view = inflater.inflate(R.layout.view_main_guide_layout_1,
                        null);
                // Screens shorter than 800 pixels get a smaller top margin on the description
                // text. The new params carry only width, height and top margin, so they replace
                // whatever params the layout file gave that view.
                if (height < 800) {
                    Logger2.logDebug("MainGuideView", "instantiateItem , the screen 1 is smaller than 800");
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.guide_desc_margin_height_mini);
                    view.findViewById(R.id.guide_item1_desc_text).setLayoutParams(layoutParams);
                }
                view.setBackgroundResource(R.drawable.guide_1_bg);
                // Config text overrides the layout's own text only when it is non-empty; see the
                // checks below.
                title = ConfigManager.getInstance().getString("main_guide_view_page1_title");
                content = ConfigManager.getInstance().getString("main_guide_view_page1_content");
            } else if (position == 1) {
                view = inflater.inflate(R.layout.view_main_guide_layout_2,
                        null);
                if (height < 800) {
                    Logger2.logDebug("MainGuideView", "instantiateItem , the screen 2 is smaller than 800");
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.guide_desc_margin_height_mini);
                    view.findViewById(R.id.guide_item1_desc_text).setLayoutParams(layoutParams);
                }
                view.setBackgroundResource(R.drawable.guide_2_bg);
                title = ConfigManager.getInstance().getString("main_guide_view_page2_title");
                content = ConfigManager.getInstance().getString("main_guide_view_page2_content");
            } else if (position == 2) {
                view = inflater.inflate(R.layout.view_main_guide_layout_3,
                        null);
                if (height < 800) {
                    Logger2.logDebug("MainGuideView", "instantiateItem , the screen 3 is smaller than 800");
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.guide_desc_margin_height_mini);
                    view.findViewById(R.id.guide_item1_desc_text).setLayoutParams(layoutParams);
                }
                view.setBackgroundResource(R.drawable.guide_3_bg);
                title = ConfigManager.getInstance().getString("main_guide_view_page3_title");
                content = ConfigManager.getInstance().getString("main_guide_view_page3_content");
            } else if (position == 3) {
                view = inflater.inflate(R.layout.view_main_guide_layout_4,
                        null);
                if (height < 800) {
                    Logger2.logDebug("MainGuideView", "instantiateItem , the screen 4 is smaller than 800");

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.guide_desc_margin_height_mini);
                    view.findViewById(R.id.guide_item1_desc_text).setLayoutParams(layoutParams);
                }
                view.setBackgroundResource(R.drawable.guide_4_bg);
                title = ConfigManager.getInstance().getString("main_guide_view_page4_title");
                content = ConfigManager.getInstance().getString("main_guide_view_page4_content");
            }
            // All four page layouts use the same description and detail ids, so the shared lookups
            // below serve every position.
            if (view != null) {
                // TextUtils.isEmpty treats null as empty, so a missing config key keeps the text
                // defined in the layout.
                if (!TextUtils.isEmpty(title)) {
                    ((TextView)(view.findViewById(R.id.guide_item1_desc_text))).setText(title);
                }
                if (!TextUtils.isEmpty(content)) {
                    ((TextView)(view.findViewById(R.id.guide_item1_desc_detail))).setText(content);
                }

                // Caps the pager's children at pageCount. Once that many are attached, later
                // instantiations return the view without adding it.
                if (((GalleryView)container).getChildCount() < pageCount)
                    ((GalleryView) container).addView(view);
            }
            return view;
        }

    }
}
