/*
 * Tracks open activities in one shared stack that callers push onto and remove from, guarded by a
 * single lock that every stack-touching method takes. Callers can read the top entry, look up an
 * entry by simple class name, finish all entries or all but one, walk an activity's parent chain
 * to its root, and log the stack.
 */
package com.music.base.util;

import android.app.Activity;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public final class ActivityStackUtil {
	private static Stack<Activity> activityStack = new Stack<Activity>();

	private static final Object lock = new Object();

	public static Stack<Activity> getActivityStack() {
		synchronized (lock) {
			return activityStack;
		}
	}

	public static void pushActivity(Activity activity) {
		synchronized (lock) {
			activityStack.add(activity);
		}
	}

	public static void removeActivity(Activity activity) {
		synchronized (lock) {
			activityStack.remove(activity);
		}
	}

	public static Activity getTopActivity() {
		synchronized (lock) {
			try {
				// Stack.peek throws EmptyStackException, a RuntimeException, when the stack is
				// empty, so an empty stack yields null instead.
				return activityStack.peek();
			} catch (RuntimeException e) {
				return null;
			}
		}
	}

	public static boolean hasActivity(String classname) {
		if (StringUtils.isEmpty(classname)) {
			return false;
		}
		synchronized (lock) {
			for (Activity act : activityStack) {
				// Matches on the simple name only, so same-named activity classes in different
				// packages both count as a match.
				if (classname.equals(act.getClass().getSimpleName())) {
					return true;
				}
			}

			return false;
		}
	}

	public static void finishAll() {
		synchronized (lock) {
			for (Activity a : activityStack) {
				a.finish();
			}
			activityStack.removeAllElements();
		}
	}

	public static void finishOthers(Activity oth) {
		synchronized (lock) {
			Iterator<Activity> i = activityStack.iterator();
			List<Activity> removeList = new ArrayList<Activity>();
			while (i.hasNext()) {
				Activity j = i.next();
				if (j != oth) {
					j.finish();
					removeList.add(j);
				}
			}
			// Finished entries are gathered first and removed after the loop, because removing
			// from the stack while its iterator runs would throw ConcurrentModificationException.
			activityStack.removeAll(removeList);
		}
	}

	public static Activity getRootActivity(Activity act) {
		if (act.getParent() == null) {
			return act;
		}

		return getRootActivity(act.getParent());
	}

	public static void printStack() {
		synchronized (lock) {
			Iterator<Activity> i = activityStack.iterator();
			StringBuilder sb = new StringBuilder();
			while (i.hasNext()) {
				Activity it = i.next();
				sb.append(it.getClass().getSimpleName() + " | ");
			}

			Logger2.logDebug("ActivityUtil", "print: " + activityStack.size() + ", "
					+ sb);
		}
	}
}
