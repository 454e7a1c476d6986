/*
 * Tests the SDK in Robolectric as a game uses it. Each test starts a fresh PayServer, grants
 * storage, installs a catching default handler and calls EgSdk.init. It then checks the crash log,
 * folder creation, and that a pay reaches the channel or shows the failure toast.
 */
package com.obvadex.union.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import com.obvadex.union.R;
import com.obvadex.union.link.PayParams;
import com.obvadex.union.stubs.ChannelPlugin;
import com.obvadex.union.stubs.PayServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {

	private PayServer server;
	private Activity activity;
	private ChannelPlugin channel = new ChannelPlugin();
	private Throwable passedOn;

	@Before
	public void startAsAGame() throws Exception {
		server = new PayServer();
		PayConfig.serverUrl = server.url;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Set before EgSdk.init, whose crash handling passes crashes on to it; passedOn records
		// the last one.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passedOn = ex);
		EgSdk.init(activity, channel);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void crashesAreAppendedToErrorFileAndPassedOn() throws Exception {
		// Each crash runs on its own thread and join waits for it, so both are written before the
		// file is read and the first must survive the second.
		for (String message : new String[] {"first crash", "second crash"}) {
			Thread thread = new Thread(() -> {
				throw new IllegalStateException(message);
			});
			thread.start();
			thread.join();
		}
		String log = new String(Files.readAllBytes(Paths.get(EgDirs.CONFIG_DIR, "error.txt")), "UTF-8");
		assertTrue(log.contains("versionCode=") && log.contains("MODEL="));
		assertTrue(log.contains("IllegalStateException: first crash") && log.contains("IllegalStateException: second crash"));
		// Only the last crash stays in passedOn, so the second message shows crashes are passed on
		// in order.
		assertEquals("second crash", passedOn.getMessage());
	}

	@Test
	public void foldersAreMadeOnlyWithThePermission() {
		// File.delete removes only empty folders, so the error file goes before CONFIG_DIR and
		// then EASYGAME_DIR; return values are not checked.
		for (String path : new String[] {EgDirs.CONFIG_DIR + "error.txt", EgDirs.CONFIG_DIR, EgDirs.EASYGAME_DIR}) {
			new File(path).delete();
		}
		shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		EgDirs.createDirectories();
		assertFalse(new File(EgDirs.EASYGAME_DIR).exists());

		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		EgDirs.createDirectories();
		assertTrue(new File(EgDirs.CONFIG_DIR).isDirectory());
	}

	@Test
	public void payHandsTheServersOrderToTheChannel() throws Exception {
		PayParams params = pay("player-1");
		assertSame(params, channel.params);
		// Only the prefix is checked, because PayServer's order counter is static and keeps
		// counting across tests.
		assertTrue(params.getServerOrderId().startsWith("EG"));
		assertTrue(params.getServerPayData().contains("orderid=" + params.getServerOrderId() + "&money=600"));
		assertEquals("gems=60", params.getServerExt());
		// getLatestDialog must find the dialog the pay showed, and that dialog must be closed by
		// the end.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void failedPayShowsTheFailureText() throws Exception {
		// An empty user id makes the server refuse the order, so the channel never gets it and the
		// player sees eg_pay_failed.
		pay("");
		assertEquals(activity.getString(R.string.eg_pay_failed), ShadowToast.getTextOfLatestToast());
		assertNull(channel.params);
	}

	/** Pays an order of 600 for the user and waits until the pay has ended. */
	private PayParams pay(String userid) throws Exception {
		PayParams params = new PayParams();
		params.userid = userid;
		params.money = 600;
		params.currency = "CNY";
		params.apporderid = params.serverid = params.role = params.rolename = params.servername = params.infojson = "";
		params.ext = "gems=60";
		EgDirs egDirs = new EgDirs();
		egDirs.pay(activity, params);
		// Up to 500 rounds of 10 ms, about five seconds, idling the main looper so callbacks
		// posted to it run; isPaying is read from EgDirs in the same package.
		for (int wait = 0; wait < 500 && egDirs.isPaying; wait++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Fails the test if the wait ran out, instead of returning a half-finished order.
		assertFalse(egDirs.isPaying);
		return params;
	}
}
