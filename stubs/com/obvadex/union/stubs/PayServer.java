/*
 * Serves a JSON array of request rows on a free loopback port and answers each row in order. Only
 * cmd 1201 with a non-empty userid and money above 0 gets code 1 and a fresh order id from a
 * counter shared by every instance.
 */
package com.obvadex.union.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's pay server, on 127.0.0.1 and a free port: it answers each POSTed
 * request row with a row {cmd, code, message, data}. Cmd 1201 makes a new order from the row.
 */
public class PayServer {

	private static final AtomicLong orders = new AtomicLong();

	private final HttpServer server;

	/** The address to give com.obvadex.union.a.PayConfig.serverUrl. */
	public final String url;

	public PayServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] body;
		int status = 200;
		try {
			JSONArray rows = new JSONArray(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			JSONArray answer = new JSONArray();
			for (int index = 0; index < rows.length(); index++) {
				answer.put(answer(rows.getJSONObject(index)));
			}
			body = answer.toString().getBytes("UTF-8");
		} catch (JSONException e) {
			status = 400;
			body = e.getMessage().getBytes("UTF-8");
		}
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static JSONObject answer(JSONObject row) throws JSONException {
		int cmd = row.optInt("cmd");
		JSONObject reply = new JSONObject().put("cmd", cmd).put("code", 0);
		if (cmd != 1201) {
			return reply.put("message", "unknown cmd " + cmd);
		}
		if (row.optString("userid").isEmpty()) {
			return reply.put("message", "userid is empty");
		}
		int money = row.optInt("money");
		if (money <= 0) {
			return reply.put("message", "money must be above 0");
		}
		String orderId = "EG" + orders.incrementAndGet();
		JSONObject data = new JSONObject().put("orderid", orderId)
				.put("channelorderid", "CH-" + orderId)
				.put("paydata", "orderid=" + orderId + "&money=" + money + "&currency=" + row.optString("currency"))
				.put("ext", row.optString("ext")).put("flag", "");
		return reply.put("code", 1).put("message", "ok").put("data", data);
	}
}
