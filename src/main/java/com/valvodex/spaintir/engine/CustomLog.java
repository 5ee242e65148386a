/*
 * Keeps the most recent MAX_LOG messages in a fixed ring buffer held by a lazily created
 * singleton, and also writes each message to Android's log. logEvent and logException both go
 * through doLog, which adds a day/month and hour:minute stamp, and toString returns the kept lines
 * from newest to oldest.
 */
package com.valvodex.spaintir.engine;

import android.text.TextUtils;
import android.util.Log;

import java.util.Date;

/**
 * Aggregates log messages in memory, keeping the last MAX_LOG entries.
 */
public class CustomLog
{
	public final static int MAX_LOG = 10;

	private static CustomLog _instance;

	/**
	 * Next slot to write; after MAX_LOG writes it wraps back to 0 and overwrites the oldest entry.
	 */
	private int logIndex = 0;

	private String[] _log = null;

	private CustomLog()
	{
		_log = new String[MAX_LOG];
		logIndex = 0;
	}

	public static synchronized CustomLog getInstance()
	{
		if (_instance == null)
			_instance = new CustomLog();
		return _instance;
	}

	public void logEvent(String Tag, String descr)
	{
		doLog(Tag, descr);
		Log.w(Tag, descr);
	}

	public void logException(String Tag, String description, Exception ex)
	{
		doLog(Tag + ": " + description, ex.getClass().getName() + ": " + ex.getMessage());
		Log.e(Tag, description, ex);
	}

	private synchronized void doLog(String tag, String log)
	{
		try
		{
			_log[logIndex] = String.format("#%1$te/%1$tm - %1$tH:%1$tM ", new Date())+String.format("%1s --> %2s", tag, log);
			logIndex = ((logIndex + 1) % MAX_LOG);
		}
		catch (Exception e)
		{
			Log.e("CUSTOMLOG", "Error on custom log", e);
			if (_log!=null) _log[0] = "Error on custom log: " + e.getMessage();
		}
	}

	@Override
	public synchronized String toString()
	{
		StringBuilder logs = new StringBuilder();
		try
		{
			// newest entry first
			for (int c = 1; c <= MAX_LOG; c++)
			{
				// With logIndex 2 after twelve writes, c from 1 to 10 visits slots 1, 0, 9 and so
				// on down to 2, newest to oldest; the lines are joined with no separator.
				int i = ((logIndex + MAX_LOG - c) % MAX_LOG);
				if (!TextUtils.isEmpty(_log[i])) logs.append(_log[i]);
			}
		}
		catch (Exception e)
		{
			logs.append(String.format("Error getting log:  %1s --> %2s", e.getClass().getName(), e.getMessage()));
		}

		return logs.toString();
	}
}
