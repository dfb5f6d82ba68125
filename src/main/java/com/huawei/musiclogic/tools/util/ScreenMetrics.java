/*
 * Creates one shared holder for the default display's pixel width and height, its density, and a
 * height scale relative to 1280 pixels. All of these values are read once, in the constructor,
 * through the global context's window manager. getInstance locks a private object so that
 * concurrent first calls build only one instance. The getters return the cached fields, so later
 * display changes are not reflected.
 */
package com.huawei.musiclogic.tools.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.huawei.musicsdk.ability.config.GlobalConfig;

/**
 * ScreenMetrics
 *
 */
public final class ScreenMetrics
{

    private static ScreenMetrics instance;

    // instance lock object
    private static final Object instanceLock = new Object();

    private Context context = null;

    private int screenWidth;

    private int screenHeight;

    private float density;

    private float heightScale;

    public static ScreenMetrics getInstance()
    {
        synchronized (instanceLock)
        {
            // Lazy creation: the display is first queried on the first getInstance call.
            if (null == instance)
            {
                instance = new ScreenMetrics();
            }
            return instance;
        }
    }

    /**
     * The constructor.
     */
    private ScreenMetrics()
    {
        // The global context must already be set here, since its window manager is fetched on the
        // next lines.
        this.context = GlobalConfig.getInstance().getContext();
        DisplayMetrics dm = new DisplayMetrics();
        final WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display defaultDisplay = systemService.getDefaultDisplay();
        screenWidth = defaultDisplay.getWidth();
        screenHeight = defaultDisplay.getHeight();
        defaultDisplay.getMetrics(dm);
        density = dm.density;
        // Float division keeps fractions: a 1920-pixel-high screen gives 1.5, and a 640-pixel one
        // gives 0.5.
        heightScale = screenHeight / 1280.0f;
    }

    /**
     * @return the density
     */
    public float getDensity()
    {
        return density;
    }

    /**
     * @return the heightScale
     */
    public float getHeightScale()
    {
        return heightScale;
    }

    /**
     * @return the screenHeight
     */
    public int getScreenHeight()
    {
        return screenHeight;
    }

    /**
     * @return the screenWidth
     */
    public int getScreenWidth()
    {
        return screenWidth;
    }
}
