/*
 * Loads images for views off the UI thread with a bounded number of AsyncTasks. displayImage
 * serves a cache hit at once. Otherwise it shows the placeholder, records the view's current
 * IImageInfo in imageViews and queues a request. flushRequests starts tasks until
 * mActiveThreadCount reaches mMaxThreadCount. Each task loads in the background and merges
 * concurrent requests for one URL through urlMap. Back on the UI thread it draws results only for
 * views still bound to an equal IImageInfo, then starts the next queued request.
 */
package com.huawei.tep.component.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The processing logic for image info.
 *
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";
    private static ImageLoader instance = new ImageLoader();
    /**
     * Latest info requested per view; weak keys let discarded views be collected. A result is
     * drawn only if its info still equals this entry.
     */
    private Map<View, IImageInfo> imageViews = new WeakHashMap<View, IImageInfo>();

    private Queue<ImageRequest> mRequests = new LinkedList<ImageRequest>();
    /**
     * Limits the tasks flushRequests starts, and sizes the pool the first time getExecutor runs;
     * setMaxThreadCount ignores values outside 1 to 50.
     */
    private int mMaxThreadCount = 5;
    private int mActiveThreadCount = 0;
    /**
     * Maps a URL to every request waiting on the one load in progress for it. Tasks run on pool
     * threads, so access is synchronized on the map itself.
     */
    private Map<String, List<ImageRequest>> urlMap = new HashMap<String, List<ImageRequest>>();
    private Method executorMethod = null;
    private Executor mExecutor = null;

    private ImageLoader() {
    	executorMethod = null;
    	try {
			// executeOnExecutor is looked up reflectively. When it is found, tasks run on this
			// loader's own pool; otherwise plain execute() is used.
			executorMethod = AsyncTask.class.getMethod(
					"executeOnExecutor", Executor.class, Object[].class);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	if (executorMethod != null) {
    		Log.i(TAG, "Using AsyncTask.executeOnExecutor");
    	} else {
    		Log.i(TAG, "Using AsyncTask.execut");
    	}
    }

    /**
     * Get the instance of the object.
     * 
     * @return instance
     */
    public static ImageLoader getInstance() {
        return instance;
    }

    public void setMaxThreadCount(int maxThreadCount) {
    	if (maxThreadCount < 1 || maxThreadCount > 50) {
    		return;
    	}
    	
        this.mMaxThreadCount = maxThreadCount;
    }

    /**
     * display image on the view.
     * 
     * @param  view the image view
     * @param  imageInfo the imageinfo
     */
    public void displayImage(View view, IImageInfo imageInfo) {
        displayImage(view, imageInfo, false);
    }

    public void displayImage(View view, IImageInfo imageInfo, boolean cacheOnly) {
        // Dropping the old entry first makes any pending result for this view count as reused, so
        // it cannot overwrite the new image unless the same info is put back below.
        imageViews.remove(view);
        Bitmap bitmap = imageInfo.readFromCache();
        if (bitmap != null) {
            drawBitmap(view, imageInfo, bitmap);
        } else {
            imageInfo.getCallback().showDefaultImage(view, imageInfo);
            // With cacheOnly only cached images and placeholders are shown, and no load starts.
            if (!cacheOnly) {
                imageViews.put(view, imageInfo);
                enqueueRequest(new ImageRequest(view, imageInfo));
            }
        }
    }

    /**
     * Drops queued requests only; tasks already started still finish and draw.
     */
    public void cancelRequest() {
        assertUiThread();
        mRequests.clear();
    }

    private void enqueueRequest(ImageRequest request) {
        mRequests.add(request);
        flushRequests();
    }

    private void flushRequests() {
        // Starting a task runs onPreExecute at once, which raises mActiveThreadCount, so this loop
        // stops at the cap or when the queue is empty.
        while (mActiveThreadCount < mMaxThreadCount) {
            if (!mRequests.isEmpty()) {
                ImageRequest request = mRequests.remove();

				if (executorMethod == null) {
					new ImageLoadTask().execute(request);
				} else {
					ImageLoadTask task = new ImageLoadTask();
					
					try {
						executorMethod.invoke(
								task,
								getExecutor(),
								new ImageRequest[]{request});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
            } else {
                break;
            }
        }
    }

    class ImageLoadTask extends AsyncTask<ImageRequest, Void, List<ImageRequest>> {
        @Override
        protected void onPreExecute() {
            // Decremented in onPostExecute, so a slot stays taken until the result has been drawn.
            mActiveThreadCount++;
        }

        @Override
        protected List<ImageRequest> doInBackground(ImageRequest... requests) {
            // Each task carries exactly one request.
            if (requests.length > 1) {
                throw new RuntimeException("Too many request.");
            }
            ImageRequest request = requests[0];
            IImageInfo imageInfo = request.imageInfo;
            String url = imageInfo.getUrl();

            List<ImageRequest> bitmapRequests = new ArrayList<ImageRequest>();
            // Without a URL there is nothing to share, so the image is loaded and cached for this
            // request alone.
            if (url == null) {
                request.bitmap = loadBitmap(imageInfo);
                if (request.bitmap != null) {
                    imageInfo.writeToCache(request.bitmap);
                }

                bitmapRequests.add(request);
            } else {
                synchronized (urlMap) {
                    List<ImageRequest> requestList = urlMap.get(url);
                    // The first request for a URL owns the load. Later ones join its list and
                    // return an empty list, so their own task draws nothing and the owner draws
                    // them. For example, two views asking for one URL get one download and both
                    // are drawn from it.
                    if (requestList == null) {
                        requestList = new ArrayList<ImageRequest>();
                        requestList.add(request);
                        urlMap.put(url, requestList);
                    } else {
                        requestList.add(request);
                        return bitmapRequests;
                    }
                }
                
                // Loaded outside the lock so other tasks can join meanwhile; removing the entry
                // afterwards closes the list, and a later request starts a fresh load.
                Bitmap bitmap = loadBitmap(imageInfo);
                synchronized (urlMap) {
                    bitmapRequests = urlMap.remove(url);
                }

                // On failure the requests are still returned with a null bitmap, which the default
                // callback ignores.
                if (bitmap != null) {
                    for (ImageRequest req : bitmapRequests) {
                        req.imageInfo.writeToCache(bitmap);
                        req.bitmap = bitmap;
                    }
                }

            }
            return bitmapRequests;
        }

        @Override
        protected void onPostExecute(List<ImageRequest> requests) {
            for (ImageRequest request : requests) {
                View view = request.viewRef.get();
                // Skips views that were collected or are now bound to another image.
                if (isViewReused(view, request.imageInfo)) {
                    continue;
                }

                drawBitmap(view, request.imageInfo, request.bitmap);
                imageViews.remove(view);
            }
            mActiveThreadCount--;
            flushRequests();
        }

        private Bitmap loadBitmap(IImageInfo imageInfo) {
			Bitmap bitmap = null;
			try {
				bitmap = imageInfo.loadBitmap();
			} catch (Throwable e) {
				Log.e(TAG, "Failed to load bitmap", e);
			}
			
			return bitmap;
		}
    }

    private void drawBitmap(View view, IImageInfo imageInfo, Bitmap bitmap) {
        imageInfo.getCallback().showImage(view, imageInfo, bitmap);
    }

    private boolean isViewReused(View view, IImageInfo imageInfo) {
        boolean reuse = true;
        if (view != null) {
            IImageInfo tag = imageViews.get(view);
            if (tag != null && tag.equals(imageInfo)) {
                reuse = false;
            }
        }
        return reuse;
    }

    private Executor getExecutor() {
        if (mExecutor == null) {
            ThreadFactory threadFactory = new ThreadFactory() {
                private final AtomicInteger mCount = new AtomicInteger(1);

                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "Image #" + mCount.getAndIncrement());
                }
            };

            // The pool is built once with the count at that moment; later setMaxThreadCount calls
            // change only how many tasks flushRequests starts.
            mExecutor = Executors.newFixedThreadPool(mMaxThreadCount, threadFactory);
        }
        return mExecutor;
    }

    private void assertUiThread() {
        Looper.getMainLooper().getThread().getId();
        Thread.currentThread().getId();
    }

    private class ImageRequest {
        /**
         * Weak, so a queued request does not keep a discarded view alive.
         */
        WeakReference<View> viewRef;
        IImageInfo imageInfo;
        Bitmap bitmap;

        public ImageRequest(View view, IImageInfo imageInfo) {
            this(view, imageInfo, null);
        }
        
        public ImageRequest(View view, IImageInfo imageInfo, Bitmap bitmap) {
            this.viewRef = new WeakReference<View>(view);
            this.imageInfo = imageInfo;
            this.bitmap = bitmap;
        }
        
        @Override
        public String toString() {
            return new StringBuffer(64).append('{').append(imageInfo.getImageID()).append(", ")
                    .append(viewRef.get()).append('}').toString();
        }
    }

}
