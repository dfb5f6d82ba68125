/*
 * Describes a remote image by ID, URL and file name, and loads it for ImageLoader. Memory caching
 * goes through MemoryCache.DEFAULT_CACHE, keyed by the image ID. Loading first tries a local file
 * under the subclass's getFilePath() and falls back to an HTTP GET. Equality and hashing use the
 * first non-null of ID, URL and file name. Subclasses supply only the directory and the default
 * resource.
 */
package com.huawei.tep.component.image;

import android.graphics.Bitmap;

import com.huawei.ambp.ability.image.BitmapUtils;
import com.huawei.tep.component.net.http.DownloadRequest;
import com.huawei.tep.component.net.http.HttpDownloadTask;
import com.huawei.tep.component.net.http.HttpRequestTask;
import com.huawei.tep.component.net.http.ImageDownloadCallback;
import com.huawei.tep.component.net.http.Request;
import com.huawei.tep.component.task.ITask;

import java.io.File;

/**
 * 
 * <远程图片信息基类>
 * <远程图片信息基类>
 * 
 */
public abstract class BaseImageInfo extends ImageInfoAdapter {
    protected String mFileName;
    protected String mImageID;
    protected String mUrl;
    /**
     * Receives the download result. It is created in loadFromUrl with that call's file path when
     * none is set, and kept for later calls.
     */
    protected ImageDownloadCallback mDownloadCallback;
    
    public BaseImageInfo() {
    	
    }
    
    public void setDownloadCallback(ImageDownloadCallback callbak) {
    	mDownloadCallback = callbak;
    }

    public String getImageID() {
        return mImageID;
    }

    public void setImageID(String imageID) {
        this.mImageID = imageID;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    @Override
    public Bitmap readFromCache() {
        // Without an image ID nothing is cached: reads return null and writes are dropped.
        return mImageID == null ? null : MemoryCache.DEFAULT_CACHE
                .get(mImageID);
    }

    @Override
    public void writeToCache(Bitmap bitmap) {
        if (mImageID != null) {
            MemoryCache.DEFAULT_CACHE.put(mImageID, bitmap);
        }
    }
    
    abstract protected String getFilePath();

    @Override
    public Bitmap loadBitmap() {
        /*** 读取本地文件 ***/
        String filePath = getFileName() == null ? null : getFilePath() + "/"
                + getFileName();

        Bitmap bitmap = null;
        // With no file name the path stays null, so the file read is skipped and the URL download
        // keeps the image in memory only.
        if (filePath != null) {
            bitmap = loadFromFile(filePath);
        }

        // The network is used only when the file is missing or cannot be decoded and a URL is set;
        // otherwise null is returned.
        if (bitmap == null && getUrl() != null) {
            bitmap = loadFromUrl(getUrl(), filePath);
        }

        return bitmap;
    }

    protected Bitmap loadFromFile(String filePath) {
        return BitmapUtils.decodeFile(filePath);
    }

    protected Bitmap loadFromUrl(String url, String filePath) {
    	if (mDownloadCallback == null) {
    		mDownloadCallback = new ImageDownloadCallback(filePath);
    	}
    	
        ITask task = null;
        // With a path the response is downloaded to that file without resuming; without one the
        // URL is requested directly.
        if (filePath != null) {
            DownloadRequest request = new DownloadRequest();
            request.setRequestUrl(url);
            request.setRequestMethod("GET");
            request.setFileName(filePath);
            request.setSupportBreakpoint(false);
            task = new HttpDownloadTask(request, mDownloadCallback);
        } else {
            Request request = new Request();
            request.setRequestUrl(url);
            request.setRequestMethod("GET");
            task = new HttpRequestTask(request, mDownloadCallback);
        }

        // 这里要用run()而不是start()
        task.run();

        // Read right after run() returns, which relies on the task finishing on the current
        // thread; ImageLoader calls loadBitmap from a background task.
        Bitmap bitmap = mDownloadCallback.getBitmap();
        // A file that yields no bitmap is deleted, so the next load does not decode it again and
        // goes back to the URL.
        if (bitmap == null && filePath != null) {
            new File(filePath).delete();
        }
        return bitmap;
    }

    @Override
    public String toString() {
        return new StringBuffer(64).append('{').append("ID:").append(mImageID)
                .append(", URL:").append(this.mUrl).append(", FileName:")
                .append(this.mFileName).append('}').toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        BaseImageInfo other = (BaseImageInfo) obj;
        // The first field set on this object decides the result. For example, two infos with ID
        // "a" are equal even if their URLs differ. If this ID is null, the other's must be null
        // too before URLs are compared.
        if (mImageID != null) {
            return mImageID.equals(other.mImageID);
        } else if (other.mImageID != null) {
            return false;
        }

        if (mUrl != null) {
            return mUrl.equals(other.mUrl);
        } else if (other.mUrl != null) {
            return false;
        }

        if (mFileName != null) {
            return mFileName.equals(other.mFileName);
        } else if (other.mFileName != null) {
            return false;
        }

        // With all three fields null, only the identical instance, handled above, is equal, which
        // matches the identity hash in hashCode.
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same field order as equals, so equal objects hash alike.
        if (mImageID != null) {
            return mImageID.hashCode();
        }
        if (mUrl != null) {
            return mUrl.hashCode();
        }
        if (mFileName != null) {
            return mFileName.hashCode();
        }
        return System.identityHashCode(this);
    }
}
