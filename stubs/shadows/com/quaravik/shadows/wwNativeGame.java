package com.quaravik.shadows;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the native game (the engine is not rebuilt): the shadows of the Java classes'
 * Jni* methods record each call here with its arguments, in order, and log it.
 */
public class wwNativeGame {
	public static final List<Object[]> calls = new ArrayList<Object[]>();

	static void record(Object... call) {
		calls.add(call);
		Log.d("wwNATIVE", Arrays.deepToString(call));
	}

	/** The argument lists of every call of that name, in order. */
	public static List<Object[]> named(String name) {
		List<Object[]> found = new ArrayList<Object[]>();
		for (Object[] call : calls) {
			if (call[0].equals(name)) {
				found.add(Arrays.copyOfRange(call, 1, call.length));
			}
		}
		return found;
	}
}
