package app;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Logs an uncaught exception and writes its stack trace to a file in the app's files folder, then
 * hands it on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final CrashHandler INSTANCE = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		this.context = context;
		// Calling init again, as when the app is created anew in the same process, must not store
		// this handler as the previous one. Otherwise uncaughtException would keep calling itself.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		Log.e("CrashHandler", writer.toString());
		try {
			// Each crash gets its own file, named by the time in milliseconds. A write failure is
			// only logged, so the crash still reaches the previous handler.
			FileWriter out = new FileWriter(new File(context.getFilesDir(), "crash-" + System.currentTimeMillis() + ".log"));
			out.write(writer.toString());
			out.close();
		} catch (Exception e) {
			Log.e("CrashHandler", "写入崩溃日志失败", e);
		}
		// With no previous handler, the crash is logged and written but not passed on.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
