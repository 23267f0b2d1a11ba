/*
 * Builds per-package usage counts from the Android event log. mergeTodata runs logcat once to dump
 * activity lifecycle events, and doanalysis turns each output line into a LogRecord. Restart
 * events are then counted per package into UseRecordBean objects. After reading, the events buffer
 * is cleared, so each call counts only events logged since the previous call. The record stack is
 * static and shared by all instances, the map belongs to one instance, and both are emptied at the
 * start of each merge.
 */
package com.solvovan.filemanager.util;

import android.content.Context;

import com.solvovan.filemanager.po.LogRecord;
import com.solvovan.filemanager.po.UseRecordBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * @Description 日志分析工具类
 *              采用通过执行logcat命令抓取系统Log日志在进行解析的方法实现程序的使用记录信息的统计。
 */
public class LogCatAnalysis {
	private static final String VIEW_CMD[] = { "logcat", "-d", "-b", "events",
			"-s", "-v", "time", "am_restart_activity", "am_resume_activity",
			"am_pause_activity", "am_create_activity", "am_destroy_activity" };
	private static final String CLEAR_CMD[] = { "logcat", "-c", "-b", "events" };
	private static Runtime runtime = Runtime.getRuntime();
	private static Stack<LogRecord> stack = new Stack<LogRecord>();
	private Map<String, UseRecordBean> usageRecordMap = new HashMap<String, UseRecordBean>();

	/**
	 * The context argument is not kept.
	 */
	public LogCatAnalysis(Context context) {
	}

	/**
	 * The -d option makes logcat dump the buffer and exit, so the returned output stream ends and
	 * the reader reaches end of stream.
	 */
	private InputStream getlog() throws IOException {
		Process process = runtime.exec(VIEW_CMD);
		return process.getInputStream();
	}

	private List<LogRecord> doanalysis(InputStream is) throws IOException {
		List<LogRecord> list = new ArrayList<LogRecord>();
		InputStreamReader reader = new InputStreamReader(is);
		BufferedReader bufferedReader = new BufferedReader(reader);
		String logstring = null;
		while ((logstring = bufferedReader.readLine()) != null) {
			LogRecord rec = new LogRecord(logstring);
			list.add(rec);
		}
		bufferedReader.close();
		reader.close();
		is.close();
		return list;
	}

	public List<UseRecordBean> mergeTodata() throws IOException {
		List<UseRecordBean> uselist = new ArrayList<UseRecordBean>();
		List<LogRecord> list = doanalysis(getlog());
		usageRecordMap.clear();
		stack.clear();
		for (LogRecord l : list) {
			if (l.getTag() == LogRecord.TAG_RESTART) {
				// The stack filters repeats within one package. Restart A/x on an empty stack is
				// pushed and counted. Then A/y pops A/x, is pushed and is skipped. Another A/y
				// pops A/y and is counted, giving A a count of 2.
				if (stack.isEmpty()) { // 压栈
					stack.push(l);
				} else {
					LogRecord top = stack.peek();
					if (top.getPackagename().equals(l.getPackagename())) { // 出栈
						LogRecord record = stack.pop();
						if (!record.getActivityname().equals(l.getActivityname())) {
							stack.push(l);
							continue;
						}
					} else {
						stack.push(l);
					}
				}
				// Every record of a package raises its count and sets its last-use time.
				if (usageRecordMap.containsKey(l.getPackagename())) {
					UseRecordBean userecord = usageRecordMap.get(l.getPackagename());
					userecord.setUsecount(usageRecordMap.get(l.getPackagename()).getUsecount() + 1);
					userecord.setLastusetime(l.getTime());
				} else {
					UseRecordBean userecord = new UseRecordBean();
					userecord.setLastusetime(l.getTime());
					userecord.setPackagename(l.getPackagename());
					userecord.setUsecount(1);
					usageRecordMap.put(l.getPackagename(), userecord);
				}
			}
		}
		// Map values come back in no set order, so the returned list is unordered.
		Collection<UseRecordBean> values = usageRecordMap.values();
		for (UseRecordBean u : values) {
			uselist.add(u);
		}
		// Clearing runs only after the whole dump has been read.
		runtime.exec(CLEAR_CMD);
		return uselist;
	}
}
