/*
 * Downloads a file into softclient/install under external storage and reports to the handler. Any
 * error sends IOEXCEPTION, progress sends UPDATE_PROGRESSBAR with a percentage, and success sends
 * what 0 with a VIEW intent for the saved package archive. createTask fixes the target path that
 * onResult later reads, and all instances share one lazily built TaskManager.
 */
package com.huawei.softclient.common.request;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.softclient.common.download.interfaces.IHttpDownloadCallback;
import com.huawei.tep.component.net.http.HttpDownloadTask;
import com.huawei.tep.component.net.http.IHttpRequest;
import com.huawei.tep.component.net.http.IResponse;
import com.huawei.tep.component.task.ITask;
import com.huawei.tep.component.task.TaskManager;

import java.io.File;

public abstract class DownClientApkRequest extends AbsRequest implements
		IHttpDownloadCallback {
	private static final String TAG = "DownClientApkRequest";
	private String apkFile;
	private String apkInstallFileName;
	/**
	 * Created on the first getTaskManager call with the threadPoolSize of that moment; calling
	 * setThreadPoolSize afterwards does not resize it.
	 */
	private static TaskManager taskManager;
	private static final int THREAD_POOL_SIZE = 2;
	private static int threadPoolSize = THREAD_POOL_SIZE;
	public static final int IOEXCEPTION = 1196866;
	public static final int UPDATE_PROGRESSBAR = 1002;

	public DownClientApkRequest(Context context, Handler handler, String url,
			String apkInstallFileName) {
		super(context, handler, url);
		this.apkInstallFileName = apkInstallFileName;
	}

	public static synchronized void setThreadPoolSize(int size) {
		threadPoolSize = size;
	}

	/**
	 * Replaces the base class's sorting of failures: every failure sends IOEXCEPTION with no error
	 * detail.
	 */
	@Override
	public void onError(IHttpRequest request, Throwable e) {
		sendMessage(IOEXCEPTION);
	}

	/**
	 * The third value is bytes done, so 512 of 2048 gives 512 * 100 / 2048 = 25, sent as a Long in
	 * obj.
	 */
	@Override
	public void onProcess(IHttpRequest request, long contentLenth,long completePercent) {
		sendMessage(UPDATE_PROGRESSBAR, completePercent * 100 / contentLenth);
	}

	@Override
	public void onResult(IHttpRequest request, IResponse response) {
		Logger2.logInfo(TAG, "download upgrade apk success");
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setDataAndType(Uri.parse("file://" + apkFile),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		sendMessage(0, intent);
	}

	@Override
	protected ITask createTask() {
		String savePath = Environment.getExternalStorageDirectory().getPath() + "/"
				+ "softclient" + "/" + "install";
		FileUtils2.makeDirs(savePath);
		apkFile = savePath + "/" + apkInstallFileName;
		// Removes any file left at the target path before the download task is built.
		FileUtils2.deleteFile(new File(apkFile));
		HttpDownloadTask httpTask = new HttpDownloadTask(this, this);
		httpTask.setFileName(apkFile);
		return httpTask;
	}

	@Override
	protected synchronized TaskManager getTaskManager() {
		if (null == taskManager) {
			taskManager = new TaskManager(threadPoolSize);
		}
		return taskManager;
	}

	/**
	 * Sends arg1 and arg2 as 0 and no obj.
	 */
	private void sendMessage(int what) {
		sendMessage(what, 0, 0, null);
	}

	private void sendMessage(int what, int arg1, int arg2, Object obj) {
		if (handler != null) {
			Message message = Message.obtain();
			message.what = what;
			message.arg1 = arg1;
			message.arg2 = arg2;
			message.obj = obj;
			handler.sendMessage(message);
		}
	}

	private void sendMessage(int what, Object obj) {
		sendMessage(what, 0, 0, obj);
	}

}
