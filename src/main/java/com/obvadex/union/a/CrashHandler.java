/*
 * Installs itself as the process-wide handler for uncaught exceptions and, on a crash, writes the
 * app version, the static fields of Build and the stack traces to error.txt under
 * EgDirs.CONFIG_DIR on external storage. init must run first, because it keeps the context used to
 * read package info and saves the previous default handler. uncaughtException gathers device info
 * into the shared map and appends the report to the file. It then passes the crash to the saved
 * handler, or, when none was saved, waits three seconds and ends the process.
 */
package com.obvadex.union.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录错误日志
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * The default handler from before init; each crash is forwarded to it after the report is
	 * written.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	// CrashHandler实例
	private static CrashHandler instance = new CrashHandler();
	/**
	 * Set by init and used only to read this app's package info when a crash is handled.
	 */
	private Context context;

	// 用来存储设备信息和异常信息
	private Map<String, String> deviceInfo = new HashMap<String, String>();

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public void init(Context context) {
		this.context = context;
		// Read before it is replaced, so the earlier handler is kept and still runs after the
		// report.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false for every input, so a saved handler always gets the crash;
		// the sleep-and-kill branch runs only when no handler was saved.
		if (!handleException(ex) && defaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Kills this process, with System.exit(1) as a second way to end the VM.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * 自定义错误处理,收集设备信息并将错误信息保存到文件.
	 * 
	 * @param ex
	 * @return 始终返回false.
	 */
	private boolean handleException(Throwable ex) {
		// A null Throwable skips both device info collection and file writing.
		if (ex == null) {
			return false;
		}
		// 收集设备参数信息
		collectDeviceInfo(context);
		// 保存日志文件
		saveCrashInfo(ex);
		return false;
	}

	/**
	 * Fills deviceInfo with this package's versionName and versionCode, then one entry per field
	 * declared on Build, keyed by field name; entries from earlier calls are overwritten by key,
	 * not cleared.
	 */
	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A missing versionName is stored as the text null, so the map never holds a null
				// value.
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", pi.versionCode + "");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		for (Field field : Build.class.getDeclaredFields()) {
			try {
				field.setAccessible(true);
				// get(null) reads the fields as statics; a null value throws in toString, and that
				// field is skipped by the catch, as is any reflection failure.
				deviceInfo.put(field.getName(), field.get(null).toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 保存错误信息到文件中
	 * 
	 * @param ex
	 * @return 返回文件名称,保存失败时返回null
	 */
	private String saveCrashInfo(Throwable ex) {
		StringBuffer sb = new StringBuffer();
		String result = null;
		Calendar cal = Calendar.getInstance();

		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, hence the +1; no field is zero-padded, so 9 minutes 5
		// seconds prints as 9:5.
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		int sec = cal.get(Calendar.SECOND);

		String time = year + "-" + month + "-" + day + " " + hour + ":"
				+ min + ":" + sec;

		// Blank lines and a starred banner with the time set each report apart from earlier ones
		// in the same appended file.
		sb.append("\r\n");
		sb.append("\r\n");
		sb.append("\r\n");

		sb.append("************************************************"
				+ time + "****************************************" + "\r\n");
		sb.append("\r\n");

		// HashMap gives no fixed iteration order, so the key order can differ between reports.
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
		}

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		// Appends the trace of each cause in turn, from the direct cause down to the root.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		sb.append(writer.toString());
		try {
			// 将崩溃的信息保存在此文件下
			String filename = "error.txt";
			// Set before writing, so error.txt is returned even when storage is not mounted and
			// nothing is written; only an exception changes it to null.
			result = filename;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String path = EgDirs.CONFIG_DIR;
				File dir = new File(path);
				if (!dir.exists()) {
					// mkdirs also creates the parent directories when they are missing.
					dir.mkdirs();
				}
				File file = new File(path + File.separator + filename);
				if (!file.exists()) {
					file.createNewFile();

				}
				// Append mode adds each crash to the end of the one file; try-with-resources
				// closes the writer even if write throws.
				try (FileWriter fileWriter = new FileWriter(file, true)) {
					fileWriter.write(sb.toString());
				}
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}
}
