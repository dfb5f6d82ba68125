/*
 * Turns player events into calls on subclass hooks. Each public event method logs its arguments,
 * packs them into one payload object and passes an event id with that payload to a single
 * MsgNotifier. The notifier either runs the matching on* hook at once on the calling thread or
 * posts a MsgHandler to mHandler, depending on the global config, which it reads on every event.
 * The dispatcher casts each payload back according to its id, so ids and payload shapes must stay
 * paired. beginLoadMusic alone skips the notifier and returns its hook's result directly.
 */
package com.huawei.softclient.common.audioplayer.playback.callback;

import android.os.Handler;

import com.huawei.softclient.common.audioplayer.AudioPlayerHelper;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

/**
 * This class is a callback interface of AudioPlayer. The on* methods are
 * posted to the UI thread when the config asks for it, otherwise they run
 * on the calling thread.
 *
 */
public abstract class IAudioPlayerCallback {

	/**
	 * Event ids 0 to 14 each select one case in doHandleMsg. Every id must be unique and have a
	 * case there, or its events fall to the default branch and are dropped silently.
	 */
	private static final int ID_PLAY = 0;

	private static final int ID_PAUSE = 1;

	private static final int ID_STOP = 2;

	private static final int ID_COMPLETE = 3;

	private static final int ID_ERROR = 4;

	private static final int ID_CHANGE = 5;

	private static final int ID_PROCESS = 6;

	private static final int ID_LYRIC = 7;

	private static final int ID_BUFFER = 8;

	private static final int ID_INIT_SUCCESS = 9;

	private static final int ID_INIT_FAILED = 10;

	private static final int ID_ASK_REMOTE_URL_BEGIN = 11;

	private static final int ID_ASK_REMOTE_URL_ERROR = 12;

	private static final int ID_ASK_REMOTE_URL_READY = 13;

	private static final int ID_ASK_REMOTE_URL_CANCELED = 14;

	/**
	 * Handler() binds to the Looper of the thread that constructs this object, so posted hooks run
	 * on that thread. That is the UI thread only when the callback is created there, and
	 * construction fails on a thread that has no Looper.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Single notifier shared by every event method; it has no fields of its own and only routes
	 * events by id.
	 */
	private MsgNotifier mNotifier = new MsgNotifier();

	public IAudioPlayerCallback() {

	}

	public void buffer(int buffer) {
		LogUtils.debug("IAudioPlayerCallback buffer:" + buffer);
		// The int is boxed to Integer here and unboxed in the ID_BUFFER case. Any other payload
		// type under this id would fail that cast.
		mNotifier.handleMsg(ID_BUFFER, buffer);

	}

	public void change(Music prevMusic, Music nextMusic) {
		LogUtils.debug("IAudioPlayerCallback change , prevMusic = " + prevMusic + ", nextMusic = " + nextMusic);
		// Both tracks travel in a two-element array, with index 0 holding the previous track and
		// index 1 the next. Either may be null, and the dispatcher null-checks only index 0 before
		// using it.
		mNotifier.handleMsg(ID_CHANGE, new Object[] { prevMusic, nextMusic });
	}

	public void complete(Music m) {
		LogUtils.debug("IAudioPlayerCallback complete , m =" + m);
		mNotifier.handleMsg(ID_COMPLETE, m);
	}

	public void error(Music m, int what, int extra) {
		LogUtils.debug("IAudioPlayerCallback error , m =" + m + ", what = " + what + ",extra = " + extra);
		// PairOfNumber carries the track, with what in first and extra in second, matching the
		// argument order onError expects.
		mNotifier.handleMsg(ID_ERROR, new PairOfNumber(m, what, extra));
	}

	public void initFailed(int what, int extra) {
		LogUtils.debug("IAudioPlayerCallback initFailed , what = " + what + ",extra = " + extra);
		// Uses the two-int constructor, so the payload's music stays null; only first and second
		// are read for this id.
		mNotifier.handleMsg(ID_INIT_FAILED, new PairOfNumber(what, extra));
	}

	public void initSucess(boolean isRestorePlayer) {
		LogUtils.debug("IAudioPlayerCallback initSucess , isRestorePlayer = " + isRestorePlayer);
		mNotifier.handleMsg(ID_INIT_SUCCESS, isRestorePlayer);
	}

	public void lyricReady(String path) {
		LogUtils.debug("IAudioPlayerCallback lyricReady , path = " + path);
		mNotifier.handleMsg(ID_LYRIC, path);
	}

	public void paused(Music m) {
		LogUtils.debug("IAudioPlayerCallback paused , m = " + m);
		mNotifier.handleMsg(ID_PAUSE, m);
	}

	public void playing(Music m) {
		LogUtils.debug("IAudioPlayerCallback playing , m = " + m);
		mNotifier.handleMsg(ID_PLAY, m);
	}

	public void process(Music m, int cur, int total) {
		LogUtils.debug("IAudioPlayerCallback process , m = " + m);
		// first carries cur and second carries total, and onProcess receives them in that order,
		// passed through unchanged.
		mNotifier.handleMsg(ID_PROCESS, new PairOfNumber(m, cur, total));
	}

	public void stop(Music m) {
		LogUtils.debug("IAudioPlayerCallback stop , m = " + m);
		mNotifier.handleMsg(ID_STOP, m);
	}

	/**
	 * 请求播放音乐Url或本地地址开始<p>
	 *
	 * @param music  播放音乐
	 */
	public void askRemoteUrlBegin(Music music) {
		LogUtils.debug("IAudioPlayerCallback askRemoteUrlBegin , m = " + music);
		mNotifier.handleMsg(ID_ASK_REMOTE_URL_BEGIN, music);
	}

	/**
	 * 请求播放音乐Url或本地地址取消<p>
	 *
	 * @param music  播放音乐
	 */
	public void askRemoteUrlCanceled(Music music) {
		LogUtils.debug("IAudioPlayerCallback askRemoteUrlCanceled , m = " + music);
		mNotifier.handleMsg(ID_ASK_REMOTE_URL_CANCELED, music);
	}

	/**
	 * 请求播放音乐Url或本地地址成功<p>
	 *
	 * @param music  播放音乐
	 */
	public void askRemoteUrlReady(Music music) {
		LogUtils.debug("IAudioPlayerCallback askRemoteUrlReady , m = " + music);
		mNotifier.handleMsg(ID_ASK_REMOTE_URL_READY, music);
	}

	/**
	 * 请求播放音乐Url或本地地址失败<p>
	 *
	 * @param music  播放音乐
	 */
	public void askRemoteUrlError(Music music) {
		LogUtils.debug("IAudioPlayerCallback askRemoteUrlError , m = " + music);
		mNotifier.handleMsg(ID_ASK_REMOTE_URL_ERROR, music);
	}

	/**
	 * 加载音乐开始<p>
	 *
	 * @param music  未来要播放的音乐
	 * @return onBeginLoadMusic 的结果
	 */
	public boolean beginLoadMusic(Music oldMusic, Music music) {
		LogUtils.debug("IAudioPlayerCallback beginLoadMusic , prevMusic = " + oldMusic + ", loadMusic = " + music);
		// Unlike the other events, this bypasses MsgNotifier and the UI-thread setting. The hook
		// runs synchronously on the caller's thread so its boolean can be returned.
		return onBeginLoadMusic(oldMusic, music);
	}

	protected abstract boolean onBeginLoadMusic(Music oldMusic, Music music);

	protected abstract void onAudioPlayerInitSuccess(boolean isRestorePlayer);

	protected abstract void onAudioPlayerInitFailed(int what, int extra);

	protected abstract void onBuffering(int count);

	protected abstract void onChange(Music oldMusic, Music newMusic);

	protected abstract void onComplete(Music audio);

	protected abstract void onError(Music audio, int what, int extra);

	protected abstract void onLyricReady(String localPath);

	protected abstract void onPaused(Music audio);

	protected abstract void onPlaying(Music audio);

	protected abstract void onProcess(Music audio, int current, int total);

	protected abstract void onStoped(Music audio);

	protected abstract void onAskRemoteUrlBegin(Music music);

	protected abstract void onAskRemoteUrlCanceled(Music music);

	protected abstract void onAskRemoteUrlReady(Music music);

	protected abstract void onAskRemoteUrlError(Music music);

	protected abstract void onTotalBuffering(Music music, int buffer);

	/**
	 * Payload holder for events with two ints and an optional track. As a non-static inner class
	 * it keeps a reference to the enclosing callback.
	 */
	private class PairOfNumber {

		int first, second;

		Music music;

		public PairOfNumber(int first, int second) {
			this.first = first;
			this.second = second;
		}

		public PairOfNumber(Music music, int first, int second) {
			this.music = music;
			this.first = first;
			this.second = second;
		}

	}

	private final class MsgNotifier {

		/**
		 * The config flag is fetched through AudioPlayerHelper on every call, so changing it
		 * affects later events. When posting, the hook runs after this method returns; otherwise
		 * it runs before this method returns.
		 */
		protected void handleMsg(int what, Object obj) {
			LogUtils.debug("IAudioPlayerCallback handleMsg , what = " + what);
			if (AudioPlayerHelper.getConfig().isCallbackRunOnUIThread()) {
				mHandler.post(new MsgHandler(what, obj));
			} else {
				doHandleMsg(what, obj);
			}
		}

		private void doHandleMsg(int what, Object obj) {
			LogUtils.debug("IAudioPlayerCallback doHandleMsg , what = " + what);
			// Each case casts obj to the type its sender packed. A mismatched id and payload
			// throws ClassCastException here, on the handler's thread when the event was posted.
			switch (what) {
			case ID_PLAY:
				LogUtils.debug("IAudioPlayerCallback doHandleMsg , ID_PLAY");
				onPlaying((Music) obj);
				break;
			case ID_PAUSE:
				LogUtils.debug("IAudioPlayerCallback doHandleMsg , ID_PAUSE");
				onPaused((Music) obj);
				break;
			case ID_STOP:
				LogUtils.debug("IAudioPlayerCallback doHandleMsg , ID_STOP");
				onStoped((Music) obj);
				break;
			case ID_COMPLETE:
				LogUtils.debug("IAudioPlayerCallback doHandleMsg , ID_COMPLETE");
				onComplete((Music) obj);
				break;
			case ID_ERROR:
				LogUtils.debug("IAudioPlayerCallback doHandleMsg , ID_ERROR");
				PairOfNumber p = (PairOfNumber) obj;
				onError(p.music, p.first, p.second);
				break;
			case ID_CHANGE:
				LogUtils.debug("IAudioPlayerCallback doHandleMsg , ID_CHANGE");
				Object[] objs = (Object[]) obj;
				// the previous music is done, restore its retry times
				if (objs[0] != null) {
					((Music) objs[0]).restoreRetryTimes();
				}
				onChange((Music) objs[0], (Music) objs[1]);
				break;
			case ID_PROCESS:
				LogUtils.debug("IAudioPlayerCallback doHandleMsg , ID_PROCESS");
				PairOfNumber p1 = (PairOfNumber) obj;
				onProcess(p1.music, p1.first, p1.second);
				break;
			case ID_LYRIC:
				LogUtils.debug("IAudioPlayerCallback doHandleMsg , ID_LYRIC");
				onLyricReady((String) obj);
				break;
			case ID_BUFFER:
				LogUtils.debug("IAudioPlayerCallback doHandleMsg , ID_BUFFER");
				// Unboxes the Integer built by buffer(); it cannot be null, because buffer takes a
				// primitive int.
				onBuffering((Integer) obj);
				break;
			case ID_INIT_SUCCESS:
				LogUtils.debug("IAudioPlayerCallback doHandleMsg , ID_INIT_SUCCESS");
				onAudioPlayerInitSuccess((Boolean) obj);
				break;
			case ID_INIT_FAILED:
				LogUtils.debug("IAudioPlayerCallback doHandleMsg , ID_INIT_FAILED");
				PairOfNumber pair = (PairOfNumber) obj;
				onAudioPlayerInitFailed(pair.first, pair.second);
				break;
			case ID_ASK_REMOTE_URL_BEGIN:
				LogUtils.debug("IAudioPlayerCallback doHandleMsg , ID_ASK_REMOTE_URL_BEGIN");
				onAskRemoteUrlBegin((Music) obj);
				break;
			case ID_ASK_REMOTE_URL_ERROR:
				LogUtils.debug("IAudioPlayerCallback doHandleMsg , ID_ASK_REMOTE_URL_ERROR");
				onAskRemoteUrlError((Music) obj);
				break;
			case ID_ASK_REMOTE_URL_READY:
				LogUtils.debug("IAudioPlayerCallback doHandleMsg , ID_ASK_REMOTE_URL_READY");
				onAskRemoteUrlReady((Music) obj);
				break;
			case ID_ASK_REMOTE_URL_CANCELED:
				LogUtils.debug("IAudioPlayerCallback doHandleMsg , ID_ASK_REMOTE_URL_CANCELED");
				onAskRemoteUrlCanceled((Music) obj);
				break;
			default:
				break;
			}
		}

		/**
		 * Runnable that carries one event to mHandler's thread and replays it through the same
		 * doHandleMsg used for direct calls, so both paths dispatch identically.
		 */
		private final class MsgHandler implements Runnable {

			private final int what;

			private final Object obj;

			MsgHandler(int what, Object obj) {
				LogUtils.debug("IAudioPlayerCallback MsgHandler , what = " + what);
				this.what = what;
				this.obj = obj;
			}

			@Override
			public void run() {
				doHandleMsg(what, obj);
			}

		}

	}

}
