/*
 * Wraps Glide to load images into ImageViews with center-cropped square or circular options, to
 * fetch a bitmap synchronously, and to build a player background. The public loaders build
 * RequestOptions through buildOptions or buildCircleOptions and pass them to loadImage.
 * loadBlurredImage loads a bitmap with the global context and hands it to composePlayBackground.
 * That method scales the image to screen width, mirrors its bottom rows below it, and adds a strip
 * blurred by FastBlur, filling a screen-sized canvas.
 */
package com.huawei.musiclogic.tools.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musiclogic.tools.util.ScreenMetrics;

import java.util.concurrent.ExecutionException;

/**
 * GlideUtils
 *
 */
public final class GlideUtils {
    /**
     * 加载一张固定大小的方形图片
     * @param context 上下文
     * @param thumbnail 图片
     * @param imageView imageView
     * @param imageViewSize 大小
     */
    public static void loadImageSquare(Context context, String thumbnail, ImageView imageView, int imageViewSize) {
        loadImage(context, thumbnail, imageView, buildOptions(0, 0, imageViewSize, imageViewSize), null);
    }

    /**
     * 加载一张圆形的图片
     * @param context 上下文
     * @param thumbnail 图片
     * @param imageView imageView
     * @param imageViewSize 大小
     */
    public static void loadCircleImage(Context context, String thumbnail, ImageView imageView, int imageViewSize) {
        loadImage(context, thumbnail, imageView, buildCircleOptions(0, 0, imageViewSize, 0), null);
    }

    /**
     * 同步加载Bitmap, 必须在子线程进行调用，可以同步加载本地的图片
     *
     * @param url 图片地址
     * @return Bitmap
     */
    public static Bitmap loadBitmapSync(String url) {
        try {
            // get() blocks the calling thread until Glide finishes; an interruption or a load
            // failure is logged and ends in the null return below.
            return Glide.with(GlobalConfig.getInstance().getContext())
                .asBitmap()
                .load(url)
                .submit()
                .get();
        } catch (InterruptedException e) {
            Logger2.logError("GlideUtils", e.getMessage());
        } catch (ExecutionException e) {
            Logger2.logError("GlideUtils", e.getMessage());
        }
        return null;
    }

    /**
     * 加载图片
     * @param context context
     * @param thumbnail 图片地址
     * @param imageView imageview
     * @param options RequestOptions
     * @param requestListener requestListener
     */
    public static void loadImage(Context context, final String thumbnail,
        final ImageView imageView, RequestOptions options, RequestListener<Bitmap> requestListener) {
        // With no context the request is dropped and the ImageView is left unchanged.
        if (context == null) {
            Logger2.logDebug("GlideUtils", "loadImage context is error");
            return;
        }

        // Without a listener Glide loads its default drawable type; asBitmap is needed on the
        // other branch so the RequestListener<Bitmap> type matches the request.
        if (requestListener == null) {
            Glide.with(context).load(thumbnail).apply(options).into(imageView);
        } else {
            Glide.with(context).asBitmap().load(thumbnail).apply(options).listener(requestListener).into(imageView);
        }
    }

    /**
     * 显示一张本地资源图片
     * @param context 上下文
     * @param id 资源图片ID
     * @param imageView imageView
     */
    public static void loadResourceImage(Context context, int id, ImageView imageView) {
        loadImageSquare(context, getResourceUri(id), imageView, id);
    }

    /**
     * 显示圆角形式的图片
     * @param mContext 上下文
     * @param id 资源ID
     * @param imageView 图片
     */
    public static void loadCircleResourceImage(Context mContext, int id, ImageView imageView) {
        loadImage(mContext, getResourceUri(id), imageView, buildCircleOptions(0, 0, id, 0), null);
    }

    /**
     * 获取文件的本地资源uri
     * @param resId 资源ID
     * @return 资源uri
     */
    public static String getResourceUri(int resId) {
        return "res" + "://" + "xxyy" + "/" + resId;
    }

    /**
     * buildOptions
     * @param width width
     * @param height height
     * @param placeholderId placeholderId
     * @param errorId errorId
     * @return RequestOptions
     */
    private static RequestOptions buildOptions(int width, int height, int placeholderId, int errorId) {
        // Center-crops, then applies placeholder, size override and error drawables;
        // DiskCacheStrategy.ALL caches both the source and the transformed result.
        RequestOptions requestOptions = new RequestOptions()
            .centerCrop()
            .placeholder(placeholderId)
            .override(width, height)
            .error(errorId)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

        return requestOptions;
    }

    /**
     * buildCircleOptions
     * @param width width
     * @param height height
     * @param placeholderId placeholderId
     * @param errorId errorId
     * @return RequestOptions
     */
    private static RequestOptions buildCircleOptions(int width, int height, int placeholderId, int errorId) {
        // Same as buildOptions plus circleCrop, which runs after centerCrop, and dontAnimate,
        // which shows the result without a transition.
        RequestOptions requestOptions = new RequestOptions()
            .centerCrop()
            .placeholder(placeholderId)
            .override(width, height)
            .error(errorId)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .circleCrop()
            .dontAnimate();

        return requestOptions;
    }

    /**
     * 加载背景图片
     * @param url 图片地址
     * @param imageView 背景view
     * @param defaultBackgroundResId 默认背景
     */
    public static void loadBlurredImage(String url, final ImageView imageView,
        final int defaultBackgroundResId) {
        Glide.with(GlobalConfig.getInstance().getContext()).asBitmap().load(url)
            .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource,
                    com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    // The scaling, blur and canvas composition all run inside this Glide callback.
                    imageView.setImageBitmap(composePlayBackground(resource));
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    // Called when the request is cleared, which shows the given default background
                    // instead.
                    imageView.setImageResource(defaultBackgroundResId);
                }
            });
    }

    /**
     * 合成播放器背景的图片
     * @param tempPlayPageChangeBackground 未模糊化的图片
     * @return 返回合适的背景图片
     */
    private static Bitmap composePlayBackground(Bitmap tempPlayPageChangeBackground) {
        int screenWidth = ScreenMetrics.getInstance().getScreenWidth();
        // Canvas height is screen height minus 50 dp: a 1080x2340 screen at density 3 gives 2340 -
        // 150 = 2190.
        int firstPieceHeight = ScreenMetrics.getInstance().getScreenHeight() - (int) (ScreenMetrics.getInstance().getDensity() * 50);

        int targetWidth = screenWidth;
        // Scales to screen width while keeping the aspect ratio: a 500x500 image becomes
        // 1080x1080.
        int targetHeight = tempPlayPageChangeBackground.getHeight() * targetWidth / tempPlayPageChangeBackground.getWidth();
        tempPlayPageChangeBackground = Bitmap.createScaledBitmap(tempPlayPageChangeBackground, targetWidth, targetHeight, true);

        int originWidth = tempPlayPageChangeBackground.getWidth();
        int originHeight = tempPlayPageChangeBackground.getHeight();

        //获取待进行模糊处理的背景图示
        int blurredOriginHeight = (int) (ScreenMetrics.getInstance().getDensity() * 98);

        // Takes a strip of up to 98 dp starting one third down, cut short at the bottom of the
        // scaled image.
        Bitmap blurredBitmap = Bitmap.createBitmap(tempPlayPageChangeBackground, 0, originHeight / 3, originWidth,
            Math.min(blurredOriginHeight, originHeight - originHeight / 3));
        blurredBitmap = FastBlur.blur(blurredBitmap); //模糊化

        // Space left between the image and the blurred strip: 2190 - 1080 - 294 = 816 in the
        // example.
        int residueHeight = firstPieceHeight - originHeight - blurredOriginHeight;

        Logger2.logDebug("GlideUtils", "showPlayBackground: <" + firstPieceHeight + ", "
            + originHeight + ", " + residueHeight + ", " + blurredOriginHeight + ">");

        Bitmap bitmapTrans = null;
        if (residueHeight > 0) {
            // The mirrored piece is cut from the image itself, so it can be no taller than the
            // image.
            if (residueHeight > originHeight) {
                residueHeight = originHeight;
            }
            Matrix matrix = new Matrix();
            // The vertical flip puts the image's bottom rows upside down directly below it, so the
            // seam shows matching pixels.
            matrix.preScale(1f, -1f);
            bitmapTrans = Bitmap.createBitmap(tempPlayPageChangeBackground, 0, originHeight
                - residueHeight, originWidth, residueHeight, matrix, false);
        }

        // RGB_565 has no alpha, so any transparency in the source is dropped when drawn.
        Bitmap backgroundBitmap = Bitmap.createBitmap(screenWidth, firstPieceHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(backgroundBitmap);
        // Layout top to bottom: the scaled image at 0, the mirror at originHeight, and the blur
        // after the mirror; in the example the blur ends at 1080 + 816 + 294 = 2190, the canvas
        // bottom.
        canvas.drawBitmap(tempPlayPageChangeBackground, 0, 0, null);

        if (bitmapTrans != null) {
            canvas.drawBitmap(bitmapTrans, 0, originHeight, null);
        }

        // A negative residue means no mirror, so the blurred strip goes directly under the image,
        // and any part beyond the canvas is clipped.
        canvas.drawBitmap(blurredBitmap, 0, originHeight + (residueHeight >= 0 ? residueHeight : 0), null);

        return backgroundBitmap;
    }
}
