/*
 * Drives one inflated panel of state overlays (empty, empty without image, error and loading) that
 * is shown over a host's content. inflateView must run first: it stores the context, listener and
 * stats provider, inflates the layout, looks up the child views, and wires the nav button and the
 * error layout to the listener. Every other method dereferences those views. Each show method
 * calls resetLayouts first, so after any show call only the chosen overlay is visible, and the
 * spinner runs only while loading is shown. The many alias methods at the end forward to these
 * same few operations.
 */
package com.music.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.ViewClickListener;

public class ContentTabController {

    /**
     * May be null; both click handlers check it before calling it.
     */
    private EmptyStateListener listener;

    private View errorLayout;

    private View loadingLayout;

    private TextView loadingText;

    private View emptyLayout;

    private View noImageLayout;

    private TextView emptyText;

    private TextView emptyIntro;

    private ImageView emptyImage;

    private Button navButton;

    private RotateLoadingWidget loadingAnimator;

    private Context context;

    /**
     * Passed to GaTool.actionOf and GaTool.labelOf when the click listeners are built, so only the
     * provider given at inflate time is used.
     */
    private GaEvent toolsProvider;

    public View inflateView(Context contextInst, EmptyStateListener emptyListener,
                            GaEvent toolsProviderInst) {

        this.context = contextInst;
        this.listener = emptyListener;
        this.toolsProvider = toolsProviderInst;

        // Inflated with a null parent, so the caller has to attach the returned root view itself.
        View rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.widget_exception_view_layout, null);

        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyText = (TextView) rootView.findViewById(R.id.empty_txt);
        emptyIntro = (TextView) rootView.findViewById(R.id.empty_intro);
        emptyImage = (ImageView) rootView.findViewById(R.id.empty_img);
        navButton = (Button) rootView.findViewById(R.id.empty_nav_btn);

        // The stats label is the button text read now, at inflate time. A later setText in
        // showEmptyContent does not change the label already captured.
        navButton.setOnClickListener(new ViewClickListener(
                navButton.getText() == null ? "" : navButton.getText().toString(),
                GaTool.actionOf(toolsProvider), GaTool.labelOf(toolsProvider)) {
            @Override
            public void onClick(View arg0) {
                // The base click handling runs before the listener callback.
                super.onClick(arg0);
                if (listener != null) {
                    listener.onNavigate();
                }
            }
        });

        noImageLayout = rootView.findViewById(R.id.no_image_empty_layout);

        errorLayout = rootView.findViewById(R.id.error_layout);

        errorLayout.setOnClickListener(new ViewClickListener("reload",
                GaTool.actionOf(toolsProvider), GaTool.labelOf(toolsProvider)) {
            @Override
            public void onClick(View arg0) {
                super.onClick(arg0);
                if (listener != null) {
                    listener.onRetry();
                }
            }

        });

        loadingLayout = rootView.findViewById(R.id.loading_layout);
        loadingText = (TextView) loadingLayout.findViewById(R.id.loading_txt);

        // The animator is bound to the loading layout; showLoading starts it and hideLoading stops
        // it.
        loadingAnimator = new RotateLoadingWidget(context, loadingLayout);

        return rootView;

    }

    /**
     * Hides all four overlays. Because hideLoading also stops the rotation, every show method that
     * calls this leaves no stray animation running.
     */
    public void resetLayouts() {
        hideEmpty();
        hideNoImage();
        hideError();
        hideLoading();
    }

    public void showEmptyView() {
        resetLayouts();
        emptyLayout.setVisibility(View.VISIBLE);
    }

    public void showNoImageView() {
        resetLayouts();
        noImageLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A null text falls back to the default no-content string. When an intro is given it is shown;
     * without one, the title is recoloured to c11 and the intro is hidden. A navTextRes of 0 or
     * below selects the default discover label; for example, passing 0 shows
     * gui_common_pagefield_no_content_discover.
     */
    public void showEmptyContent(String text, String intro, int navTextRes, boolean showNavButton) {

        resetLayouts();

        emptyLayout.setVisibility(View.VISIBLE);
        emptyText.setText(text == null ? context
                .getString(R.string.gui_common_pagefield_no_content) : text);
        if (intro != null) {
            emptyIntro.setVisibility(View.VISIBLE);
            emptyIntro.setText(intro);
        } else {
            this.emptyText.setTextColor(context.getResources()
                    .getColor(R.color.common_color_c11));
            emptyIntro.setVisibility(View.GONE);
        }

        navButton.setText(navTextRes <= 0 ? R.string.gui_common_pagefield_no_content_discover
                : navTextRes);
        navButton.setVisibility(showNavButton ? View.VISIBLE : View.GONE);

    }

    /**
     * Sets up the texts and visibility first, then the image. An imageRes of 0 or below falls back
     * to the empty_song drawable.
     */
    public void showEmptyWithImage(int imageRes, String text, String intro, int navTextRes,
                                   boolean showNavButton) {

        showEmptyContent(text, intro, navTextRes, showNavButton);

        if (imageRes > 0) {
            emptyImage.setImageResource(imageRes);
        } else {
            emptyImage.setImageResource(R.drawable.empty_song);
        }
        
    }


    public void hideEmpty() {
        emptyLayout.setVisibility(View.GONE);
    }

    public void hideNoImage() {
        noImageLayout.setVisibility(View.GONE);
    }

    public void showError() {
        resetLayouts();
        errorLayout.setVisibility(View.VISIBLE);
    }

    public void hideError() {
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * The rotation starts before the layout becomes visible.
     */
    public void showLoading() {
        resetLayouts();
        loadingAnimator.startRotate();
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void setLoadingText(String text) {
        loadingText.setText(text);

    }

    public void hideLoading() {
        loadingAnimator.stopRotate();
        loadingLayout.setVisibility(View.GONE);
    }

    // Callers use these other names for the same states.
    public View createView(Context c, EmptyStateListener l, GaEvent g) { return inflateView(c, l, g); }
    /**
     * init, show, hide, showContent, showContentView and resetState all only clear every overlay;
     * none of them makes one visible.
     */
    public void init() { resetLayouts(); }
    public void show() { resetLayouts(); }
    public void hide() { resetLayouts(); }
    public void showContent() { resetLayouts(); }
    public void showContentView() { resetLayouts(); }
    public void resetState() { resetLayouts(); }
    public void hideEmptyState() { hideEmpty(); }
    public void hideEmptyView() { hideEmpty(); }
    /**
     * Shows the empty layout with whatever texts and image it last held.
     */
    public void showEmpty() { showEmptyView(); }
    public void showEmptyState() { showEmptyView(); }
    public void showEmpty(int img, String text, String intro, int nav, boolean showNav) { showEmptyWithImage(img, text, intro, nav, showNav); }
    public void showEmptyState(int img, String text, String intro, int nav, boolean showNav) { showEmptyWithImage(img, text, intro, nav, showNav); }
    public void showException() { showError(); }
    public void showNetworkError() { showError(); }
    public void showNetworkErrorState() { showError(); }
    public void showNetworkErrorView() { showError(); }
    public void showProgress() { showLoading(); }
    public void showProgressBar() { showLoading(); }
    public void showProgressView() { showLoading(); }
    public void showLoadingState() { showLoading(); }
    /**
     * start and stop only control the loading overlay and its spinner.
     */
    public void start() { showLoading(); }
    public void hideProgress() { hideLoading(); }
    public void hideProgressBar() { hideLoading(); }
    public void hideProgressView() { hideLoading(); }
    public void stop() { hideLoading(); }
    public void setText(String text) { setLoadingText(text); }

    /**
     * onRetry fires when the error layout is tapped, and onNavigate fires when the nav button is
     * tapped.
     */
    public interface EmptyStateListener {

        public void onRetry();

        public void onNavigate();

    }



}
