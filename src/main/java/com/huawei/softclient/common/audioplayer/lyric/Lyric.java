/*
 * Parses an LRC lyric file into a time-sorted map from milliseconds to lyric text, then answers
 * lookups by playback time or by line index. The constructor reads the whole file and picks a
 * decoding from its leading bytes. parseLyric then splits the text into tags and text, and
 * segmentProcess turns each bracket into either a time or an ID tag. Lookups add mOffset, which
 * starts as the "offset" ID tag and can be adjusted later. Files without time tags get their lines
 * spread evenly over the duration.
 */
package com.huawei.softclient.common.audioplayer.lyric;

import com.huawei.softclient.common.audioplayer.utils.CommonUtils;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;
import com.huawei.softclient.common.audioplayer.utils.UTF8Charset;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * LRC歌词文件解析类
 */
public class Lyric {
	private static final String COLON = ":";
	/**
	 * ID tags (ar, ti, al, by, offset) filled by segmentProcess; stays null when the file is
	 * missing or empty, so readers check mHasLyric first.
	 */
	private SortedMap<String, String> mIDTags;
	/**
	 * Maps line start times in milliseconds to their text; a text keeps its trailing line break
	 * because it runs up to the next tag.
	 */
	private SortedMap<Integer, String> mTimeTags;
	/** 毫秒 */
	private int mDuration = 0;
	/**
	 * True once a non-empty file exists, even if parsing then yields no entries, which is why
	 * lookups also test mTimeTags.isEmpty().
	 */
	private boolean mHasLyric = false;
	/**
	 * Milliseconds added to every queried playback time before comparing it with the tag times.
	 */
	private long mOffset = 0;
	/**
	 * Sentinels that segmentProcess returns in place of a millisecond time; parseLyric drops both.
	 */
	private static final int LYRIC_ID_TAG = -1;
	private static final int LYRIC_NOT_TAG = -2;

	private Lyric() {

	}

	/**
	 * The duration must be stored before parsing, because the untimed fallback divides it across
	 * the lines.
	 */
	public Lyric(String lyricPath, int duration) {
		mDuration = duration;
		parseLyricFile(lyricPath);
	}

	/**
	 * Any bracket content with a colon counts as a tag here; parseLyric uses this to decide where
	 * a line's text ends.
	 */
	private static boolean isTag(String lyricTag) {
		if (lyricTag == null) {
			return false;
		}
		return lyricTag.indexOf(COLON) != -1;
	}

	/**
	 * Only cbTemp.length() chars are copied, because the buffer's backing array may be longer than
	 * the decoded text.
	 */
	public final String bytesToUTF8(byte[] bytes, int bytesStart) {
		Charset charset = Charset.forName("UTF-8");
		ByteBuffer bb = ByteBuffer.wrap(bytes, bytesStart, bytes.length
				- bytesStart);
		CharBuffer cbTemp = charset.decode(bb);
		int charLenthResult = cbTemp.length();
		char[] byFilenameResult = cbTemp.array();
		String filenameResult = new String(byFilenameResult, 0,
				charLenthResult);
		return filenameResult;
	}

	/**
	 * 得到当前歌词文件所有文本（过滤ID3标签）
	 * @return 当前歌词文件所有文本
	 */
	public String getAllTimeTagsValue() {
		String allTimeTagsValueStr = null;
		// The lines are joined in time order and only '\r' is stripped, so line breaks come from
		// the stored texts; a line under several time tags appears once per tag.
		if (!mHasLyric || mTimeTags.isEmpty()) {
			return null;
		}
		StringBuilder stringBuilder = new StringBuilder();
		Iterator<Map.Entry<Integer, String>> entryIterator = mTimeTags.entrySet()
				.iterator();
		while (entryIterator.hasNext()) {
			Map.Entry<Integer, String> entry = entryIterator
					.next();
			String lyric = entry.getValue();
			lyric = lyric.replaceAll("\r", "");
			stringBuilder.append(lyric);
		}
		allTimeTagsValueStr = stringBuilder.toString();
		return allTimeTagsValueStr;
	}

	/**
	 * 根据索引获取相应的歌词
	 * @param index 索引
	 * @return 索引对应的歌词
	 */
	public SortedMap<Integer, String> getLRCByIndex(int index) {
		SortedMap<Integer, String> lrc = new TreeMap<Integer, String>();
		String value = "";
		int lrcTime = 0;
		if (!mHasLyric || mTimeTags.isEmpty()) {
			return null;
		}
		// Index is 1-based, as returned by getLRCIndex; an index equal to size() still matches the
		// last entry.
		if (index > mTimeTags.size()) {
			return null;
		}
		
		int i = 0;
		Iterator<Map.Entry<Integer, String>> entryIterator = mTimeTags.entrySet()
				.iterator();
		while (entryIterator.hasNext()) {
			i++;
			Map.Entry<Integer, String> entry = entryIterator
					.next();
			if (i == index) {
				lrcTime = entry.getKey();
				value = entry.getValue();
				break;
			}
		}
		// An index of 0 or below matches nothing, and a match whose key is 0 also lands here; both
		// return the first entry.
		if (lrcTime != 0) {
			lrc.put(lrcTime, value);
		} else {
			lrcTime = mTimeTags.firstKey();
			lrc.put(lrcTime, mTimeTags.get(lrcTime));
		}
		
		return lrc;
	}

	/**
	 * Counts the entries whose time is at or before time + offset, which is the 1-based index of
	 * the current line. Keys 0, 5000, 9000 and time 7000 give 2; a time before the first key gives
	 * 0.
	 */
	public int getLRCIndex(long time) {
		if (!mHasLyric || mTimeTags.isEmpty()) {
			return -1;
		}
		int index = 0;
		Iterator<Map.Entry<Integer, String>> entryIterator = mTimeTags.entrySet()
				.iterator();
		while (entryIterator.hasNext()) {
			Map.Entry<Integer, String> entry = entryIterator
					.next();
			if (entry.getKey() > (mOffset + time)) {
				break;
			}
			index++;
		}
		return index;
	}

	/**
	 * Keeps the last entry not later than time + offset. Keys 0, 5000, 9000 and time 7000 give the
	 * 5000 entry; before the first key it falls back to the first entry.
	 */
	public SortedMap<Integer, String> getLRCInTime(long time) {
		SortedMap<Integer, String> lrc = new TreeMap<Integer, String>();
		String value = "";
		int lrcTime = 0;
		if (!mHasLyric || mTimeTags.isEmpty()) {
			return null;
		}
		Iterator<Map.Entry<Integer, String>> entryIterator = mTimeTags.entrySet()
				.iterator();
		while (entryIterator.hasNext()) {
			Map.Entry<Integer, String> entry = entryIterator
					.next();
			if (entry.getKey() > (mOffset + time)) {
				break;
			}
			lrcTime = entry.getKey();
			value = entry.getValue();
		}
		if (lrcTime != 0) {
			lrc.put(lrcTime, value);
		} else {
			lrcTime = mTimeTags.firstKey();
			lrc.put(lrcTime, mTimeTags.get(lrcTime));
		}
		return lrc;
	}

	/**
	 * Returns the first key after current, without the offset applied. With keys 0, 5000, 9000,
	 * current 5000 gives 9000, and current 9500 also gives 9000, because the loop ends on the last
	 * key.
	 */
	public int getNextLyricTime(int current) {
		if (!mHasLyric || mTimeTags.isEmpty()) {
			return -1;
		}
		int nextLyricTime = -1;
		Iterator<Map.Entry<Integer, String>> entryIterator = mTimeTags.entrySet()
				.iterator();
		while (entryIterator.hasNext()) {
			Map.Entry<Integer, String> entry = entryIterator
					.next();
			nextLyricTime = entry.getKey();
			if (nextLyricTime > current) {
				break;
			}
		}

		return nextLyricTime;
	}

	public synchronized long getOffset() {
		return mOffset;
	}

	public boolean hasLyric() {
		return mHasLyric;
	}

	/**
	 * Drops any manual adjustments and goes back to the value of the file's offset tag.
	 */
	public synchronized void resetOffset() {
		mOffset = getLyricOffset();
	}

	/**
	 * Positive increments make lookups reach later lines sooner; calls are ignored when no lyric
	 * file was loaded.
	 */
	public synchronized void setOffset(int offsetIncrease) {
		if (!mHasLyric) {
			return;
		}
		mOffset += offsetIncrease;
	}

	/**
	 * @param byteBuffer
	 *            存放数据字节
	 * @param lsbFirst
	 *            最低有效位放在最前面
	 * @return String
	 */
	private String byteArrayToString(byte[] byteBuffer, boolean lsbFirst) {
		if (byteBuffer == null) {
			return null;
		}

		int j = 0;
		// The first two bytes are the byte order mark and are skipped, so 6 bytes give 2 chars,
		// read from indexes 2 and 4.
		char[] tmpCharArr = new char[(byteBuffer.length / 2) - 1];
		int n = 0;

		/* 低有效位在前面 */
		if (lsbFirst) {
			for (j = 2; j + 1 < byteBuffer.length; j += 2) {
				// With the low byte first, byte j+1 is the high half of the char.
				n = ((byteBuffer[j + 1] & 0xff) << 8) | (byteBuffer[j] & 0xff);
				tmpCharArr[(j / 2) - 1] = (char) (n & 0x0000FFFF);
			}
		}

		/* 高有效位在前面 */
		else {
			for (j = 2; j + 1 < byteBuffer.length; j += 2) {
				n = ((byteBuffer[j] & 0xff) << 8) | (byteBuffer[j + 1] & 0xff);
				tmpCharArr[(j / 2) - 1] = (char) (n & 0x0000FFFF);
			}
		}

		return new String(tmpCharArr);
	}

	/**
	 * Returns 0 when the tag is absent, blank or not an integer.
	 */
	private int getLyricOffset() {
		int offset = 0;
		if (!mHasLyric || mIDTags.isEmpty()) {
			return offset;
		}
		String stringOffset = mIDTags.get("offset");
		if ((stringOffset != null) && (!"".equals(stringOffset))) {
			try {
				offset = Integer.parseInt(stringOffset.trim());
			} catch (NumberFormatException e) {
				LogUtils.error("Lyric getLyricOffset", e);
			}
		}
		return offset;
	}

	private void parseLyric(String lyric) {
		boolean timeTagExist = false;
		if ((lyric == null) || (lyric.length() == 0)){
			lyric = "";
		}
		String lyricitem = null;
		String lyricline;
		List<Integer> times = new ArrayList<Integer>();
		lyricline = lyric;
		try {
			// Each pass reads the first bracket, then cuts the line after its ']'. The loop ends
			// when no ']' remains. Text found after a run of time tags is assigned to all of them.
			while (lyricline != null) {
				int start = lyricline.indexOf("[");
				int end = lyricline.indexOf("]");
				if (start != -1) {
					if (end > lyricline.length()) {
						break;
					}
					if ((start + 1 <= lyricline.length()) && (start + 1 <= end)) {
						lyricitem = lyricline.substring(start + 1, end);
					} else {
						break;
					}
					
					// Only real times are queued in times, so ID tags and plain brackets never get
					// an entry.
					int timeTagType = segmentProcess(lyricitem);
					if ((timeTagType != LYRIC_NOT_TAG) && 
							(timeTagType != LYRIC_ID_TAG)) {											
						timeTagExist = true;
						times.add(Integer.valueOf(timeTagType));
					}					
				}
				if (end > -1) {
					lyricline = lyricline.substring(end + 1, lyricline.length());
					int i = lyricline.indexOf("[");
					if (i > -1) {
						// 歌词文本截止到下一个标签，非标签的方括号内容视为文本
                        int end1;
						// Text ends at the next bracket that holds a colon; brackets without one
						// stay part of the text, and an unclosed '[' makes the rest of the line
						// the text.
						for (; i > -1; i = lyricline.indexOf("[", end1)) {
							end1 = lyricline.indexOf("]", i);
							if (end1 <= -1) {
								lyricitem = lyricline;
								break;
							}
							String timeTag = lyricline.substring(i + 1, end1);
							if (isTag(timeTag)) {
								lyricitem = lyricline.substring(0, i);
								break;
							}
						}

						if (i == -1) {
							lyricitem = lyricline;
						}
					} else {
						lyricitem = lyricline;
					}
					// For "[00:01.00][00:05.00]hi", the first pass finds empty text and keeps 1000
					// queued; the second pass adds 5000 and stores "hi" under both.
					if ((!lyricitem.equals(""))) {
						int index = times.size();
						for (i = 0; i < index; i++) {
							mTimeTags.put(times.get(i), lyricitem);
						}
						times.clear();
					}
				} else {
					break;
				}
			}
			
			// Used when no time tag was found: the lines are split on '\n' and each one gets a
			// newline appended.
			if (!timeTagExist) {
				List<String> lyricContent = new ArrayList<String>();
				lyricline = lyric;
				while (lyricline != null) {
					int index = lyricline.indexOf("\n");
					if (index > -1) {
						lyricContent.add(lyricline.substring(0, index)
								+ "\n");
						lyricline = lyricline.substring(index + 1, lyricline.length());
					} else {
						if (lyricline.length() > 0) {
							lyricContent.add(lyricline + "\n");
						}
						break;
					}
				}
				for (int i = 0; i < lyricContent.size(); i++) {
					lyricline = lyricContent.get(i);
					int startIndex = lyricline.indexOf("[");
					int endIndex = lyricline.indexOf("]");
					if (startIndex > -1) {
						String tag = lyricline.substring(startIndex + 1, endIndex);
						if (tag != null) {
							int separatorIndex = tag.indexOf(COLON);
							if (separatorIndex != -1) {
								String lyricTag = tag.substring(0, separatorIndex);
								if (lyricTag.equals("ar") || lyricTag.equals("ti")
										|| lyricTag.equals("al")
										|| lyricTag.equals("by")
										|| lyricTag.equals("offset")) {
									// Decrementing i re-checks the line that moved into the
									// removed slot.
									lyricContent.remove(i);
									i--;
								}
							}
						}
					}
				}
				
				int averagetime = 0;
				if (!lyricContent.isEmpty()) {
					// For a duration of 60000 and 4 lines, the lines start at 0, 15000, 30000 and
					// 45000.
					averagetime = mDuration / lyricContent.size();
				}
				int time = 0;
				for (int i = 0; i < lyricContent.size(); i++, time += averagetime) {
					mTimeTags.put(time, lyricContent.get(i));
				}
			} 
		} catch (Exception e) {
			LogUtils.error("Lyric parseLyric", e);
		}
	}

	/**
	 * @param lyricFile String
	 */
	private void parseLyricFile(String lyricFile) {
		if ((lyricFile == null)) {
			mHasLyric = false;
			return;
		}
		File file = new File(lyricFile);
		if (!file.exists() || file.length() == 0) {
			mHasLyric = false;
			return;
		}
		// The maps are created only past this point, so the early returns leave them null.
		mHasLyric = true;
		mIDTags = new TreeMap<String, String>();
		mTimeTags = new TreeMap<Integer, String>();
		BufferedInputStream bis=null;
		int len = (int) file.length();
		byte[] bLyric = new byte[len];
		try {
			bis = new BufferedInputStream(new FileInputStream(file));
			bis.read(bLyric, 0, len);
		} catch (IOException e) {
			LogUtils.error("Lyric parseLyricFile", e);
		}finally{
			try {
				if(bis!=null){
					bis.close();
				}
			} catch (IOException e) {
				LogUtils.error("Lyric parseLyricFile", e);
			}
		}
		try {
			String lyric = null;
			// The leading bytes pick the decoding: EF BB BF is UTF-8 with the mark skipped, FE FF
			// is big-endian UTF-16, and FF FE is little-endian UTF-16.
			if (bLyric.length > 3
					&& (bLyric[0] == (byte) 0xef && bLyric[1] == (byte) 0xbb && bLyric[2] == (byte) 0xbf)) {
				lyric = bytesToUTF8(bLyric, 3);
			} else if (bLyric.length > 2
					&& (bLyric[0] == (byte) 0xfe && bLyric[1] == (byte) 0xff)) {
				lyric = byteArrayToString(bLyric, false);
			} else if (bLyric.length > 2
					&& (bLyric[0] == (byte) 0xff && bLyric[1] == (byte) 0xfe)) {
				lyric = byteArrayToString(bLyric, true);
			} else {
				// Without a byte order mark, UTF8Charset decides: a null charset name means GBK,
				// anything else means UTF-8.
				UTF8Charset utf8Charset = new UTF8Charset(bLyric);
				String charsetName = utf8Charset.getCharset(0);
				if (charsetName == null) {
					lyric = new String(bLyric, "GBK");
				}else {
					lyric = bytesToUTF8(bLyric, 0);
				}
			}
			parseLyric(lyric);
		} catch (UnsupportedEncodingException e) {
			LogUtils.error("Lyric parseLyricFile", e);
		}
		// This runs after parsing, because segmentProcess is what fills the offset tag.
		mOffset = getLyricOffset();
	}

	/**
	 * @param msString
	 *            小数点后的时间字符串，第一位表示百毫秒
	 * @return 该字符串所代表的毫秒值
	 */
	private int parseMillisecond(String msString) {
		if (!CommonUtils.isNumericString(msString)) {
			return 0;
		}
		int millisecond = 0;
		String singleBit = null;
		for (int i = 0; i < msString.length(); i++) {
			singleBit = msString.substring(i, i + 1);
			// Digit i is weighted 100/10^i, so "5" gives 500, "50" gives 500, "05" gives 50 and
			// "123" gives 123.
			double divide = 100.0 / Math.pow(10.0, i);
			millisecond = (int) (millisecond + Integer.parseInt(singleBit, 10) * divide);
		}
		return millisecond;
	}

	/**
	 * @param lyricItem String
	 * @return int
	 */
	private int segmentProcess(String lyricItem) {
		if (lyricItem == null) {
			return LYRIC_NOT_TAG;
		}
		int separatorIndex = lyricItem.indexOf(COLON);
		int time = 0;
		String lyric = "";
		if (separatorIndex == -1) {
			return LYRIC_NOT_TAG;
		}
		lyric = lyricItem.substring(0, separatorIndex);
		String valueSegment = lyricItem.substring(separatorIndex + 1,
				lyricItem.length());
		if (lyric.equals("ar") || lyric.equals("ti") || lyric.equals("al")
				|| lyric.equals("by") || lyric.equals("offset")) {
			mIDTags.put(lyric, valueSegment);
			return LYRIC_ID_TAG;
		} else if (CommonUtils.isNumericString(lyric)) {
			// For "01:02.50" the result is 60000 + 2000 + 500 = 62500. Non-numeric minutes, as in
			// "xx:yy", count as an ID tag but are not stored.
			time = Integer.parseInt(lyric) * 60 * 1000;
		} else {
			return LYRIC_ID_TAG;
		}

		int dotIndex = valueSegment.indexOf(".");
		try {
			if (dotIndex > -1) {
				time += 1000 * Integer.parseInt(valueSegment.substring(0, dotIndex));
				time += parseMillisecond(valueSegment.substring(dotIndex + 1,
						valueSegment.length()));

			} else {
				time += 1000 * Integer.parseInt(valueSegment);
			}
		} catch (NumberFormatException e) {
			// Unparseable seconds make the whole bracket a non-tag.
			return LYRIC_NOT_TAG;
		}
		
		return time;
	}
}
