/*
 * Runs one payment from start to end the way a game would, inside Robolectric. It starts a local
 * PayServer and points PayConfig.serverUrl at it, then grants storage and starts the SDK with a
 * ChannelPlugin. It then asks EgDirs to pay one order of 600 CNY. Finally it prints what the
 * channel received, such as order id EG1 and pay data orderid=EG1&money=600&currency=CNY.
 */
package com.obvadex.union.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import com.obvadex.union.a.EgDirs;
import com.obvadex.union.a.EgSdk;
import com.obvadex.union.a.PayConfig;
import com.obvadex.union.link.PayParams;
import com.obvadex.union.stubs.ChannelPlugin;
import com.obvadex.union.stubs.PayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** A game's part: start the SDK, pay once, and print what reached the channel. Robolectric is the host. */
@RunWith(RobolectricTestRunner.class)
public class PayExample {

	@Test
	public void payOnce() throws Exception {
		PayServer server = new PayServer();
		PayConfig.serverUrl = server.url;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The permission and mounted external storage must be set before EgSdk.init, which makes
		// the SDK folders; SdkTest shows no folder is made without the permission.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ChannelPlugin channel = new ChannelPlugin();
		EgSdk.init(activity, channel);

		PayParams params = new PayParams();
		params.userid = "player-7";
		params.appid = 1001;
		params.money = 600;
		params.currency = "CNY";
		params.apporderid = "game-order-1";
		params.serverid = "s1";
		params.role = "r1";
		params.rolename = "Knight";
		params.servername = "First";
		params.ext = "gems=60";
		params.infojson = "{}";
		new EgDirs().pay(activity, params);

		// Polls up to 500 rounds of 10 ms, about five seconds, and idles the main looper each
		// round so work posted to it runs. It stops once the channel holds the order.
		for (int wait = 0; wait < 500 && channel.params == null; wait++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		server.stop();
		System.out.println("order id: " + channel.params.getServerOrderId());
		System.out.println("pay data: " + channel.params.getServerPayData());
	}
}
