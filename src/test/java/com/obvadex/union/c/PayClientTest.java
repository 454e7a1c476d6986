/*
 * Checks PayClient.requestPay against a fresh local PayServer: a granted order, a refused one and
 * no server at all. It also checks how PayResponseParser judges a cmd 1201 answer row.
 */
package com.obvadex.union.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvadex.union.a.PayConfig;
import com.obvadex.union.link.AbsSdkPlugin;
import com.obvadex.union.stubs.PayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayClientTest {

	private PayServer server;

	@Before
	public void startServer() throws Exception {
		server = new PayServer();
		PayConfig.serverUrl = server.url;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private AbsSdkPlugin.PayResponse request(String userid) {
		// A fixed order of 600 USD for app 1001; only the user id varies, and the last four
		// numbers are all 0.
		return new PayClient().requestPay(userid, 1001, 600, "USD", "game-1", "s1", "r1", "Knight",
				"First", "gems=60", "{}", 0, 0, 0, 0);
	}

	@Test
	public void requestPayReturnsTheServersOrder() {
		AbsSdkPlugin.PayResponse response = request("player-1");
		assertTrue(response.isSuccess());
		// The server builds the channel order id as CH- plus its own order id, for example CH-EG1
		// for EG1.
		assertEquals("CH-" + response.getOrderId(), response.getChannelOrderId());
		assertEquals("orderid=" + response.getOrderId() + "&money=600&currency=USD", response.getPayData());
	}

	@Test
	public void refusalKeepsTheServersMessageAndNoServerGivesNull() {
		AbsSdkPlugin.PayResponse refused = request("");
		assertFalse(refused.isSuccess());
		assertEquals("userid is empty", refused.getMsg());

		// With the server stopped the request cannot connect, and requestPay gives null rather
		// than throwing.
		server.stop();
		assertNull(request("player-1"));
	}

	@Test
	public void parserNeedsTheKeysAndAnOrderIdOrAFlag() {
		// The response starts as a success, so a false here comes from the parser, which refuses
		// data lacking channelorderid and paydata.
		assertFalse(parse("{\"orderid\":\"EG1\"}").isSuccess());
		assertTrue(parse("{\"orderid\":\"\",\"channelorderid\":\"\",\"paydata\":\"\",\"flag\":\"paid\"}").isSuccess());
		// An empty orderid with no flag is refused with "orderid is empty"; the line above shows
		// that flag paid lets the same empty ids pass.
		AbsSdkPlugin.PayResponse noOrder = parse("{\"orderid\":\"\",\"channelorderid\":\"\",\"paydata\":\"\"}");
		assertFalse(noOrder.isSuccess());
		assertEquals("orderid is empty", noOrder.getMsg());
	}

	/** Parses a successful cmd 1201 row with the data given into a response that starts as a success. */
	private AbsSdkPlugin.PayResponse parse(String data) {
		AbsSdkPlugin.PayResponse response = new AbsSdkPlugin.PayResponse();
		response.setSuccess(true);
		new PayClient().new PayResponseParser().parse(response, "[{\"cmd\":1201,\"code\":1,\"message\":\"\",\"data\":" + data + "}]");
		return response;
	}
}
