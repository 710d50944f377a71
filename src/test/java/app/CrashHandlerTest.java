package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application installs the crash handler, which writes the crash and hands it on. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	@Test
	public void uncaughtExceptionIsWrittenToFilesAndHandedOn() throws Exception {
		// The application installed the handler at start-up, before the test ran.
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		final Throwable[] handedOn = new Throwable[1];
		// This lambda becomes the previous handler that crashes are passed on to.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn[0] = ex);
		// The first init stores the lambda. The second must keep it, not store the crash handler
		// itself.
		CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
		// the app created again in the same process installs it once more
		CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
		RuntimeException crash = new RuntimeException("清单崩溃");
		CrashHandler.getInstance().uncaughtException(Thread.currentThread(), crash);
		assertSame(crash, handedOn[0]);
		File[] logs = RuntimeEnvironment.getApplication().getFilesDir().listFiles();
		// Exactly one file is expected, so the files folder must be empty when the test starts.
		assertEquals(1, logs.length);
		assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("清单崩溃"));
	}
}
