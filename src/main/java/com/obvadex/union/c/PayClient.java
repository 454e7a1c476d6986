/*
 * Sends one pay request to the pay server and turns its JSON reply into an
 * AbsSdkPlugin.PayResponse. requestPay puts the order fields under command 1201 into a single-row
 * list. It hands that list to ServerClient with a PayTask, whose URL falls back to
 * PayConfig.serverUrl, and a PayResponseParser, then has the parser fill a new response. Any
 * exception while sending or parsing makes requestPay return null, which EgDirs treats as a failed
 * pay.
 */
package com.obvadex.union.c;

import android.text.TextUtils;

import com.obvadex.union.base.ResponseParser;
import com.obvadex.union.base.ServerClient;
import com.obvadex.union.link.AbsSdkPlugin;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayClient {

	public PayClient() {
	}

	public AbsSdkPlugin.PayResponse requestPay(String userid, long appid, int money,
			String currency, String apporderid, String serverid, String role,
			String rolename, String servername, String ext,String infojson,int lpt,int ai,int wi,int innerstate) {

		List<Hashtable<String, Object>> requests = new ArrayList<Hashtable<String, Object>>();
		Hashtable<String, Object> item = new Hashtable<String, Object>();
		item.put("cmd", 1201);
		item.put("userid", userid);
		item.put("appid", appid);
		item.put("money", money);
		item.put("currency", currency);
		item.put("apporderid", apporderid);
		item.put("serverid", serverid);
		item.put("role", role);
		item.put("rolename", rolename);
		item.put("servername", servername);
		item.put("ext", ext);
		item.put("infojson", infojson);
		item.put("lpt", lpt);
		item.put("ai", ai);
		item.put("wi", wi);
		item.put("innerstate", innerstate);
		
		requests.add(item);
		PayTask payTask = new PayTask();
		PayResponseParser responseParser = new PayResponseParser();
		payTask.setRows(requests);
		AbsSdkPlugin.PayResponse infoResponse = null;
		try {
			ServerClient.send(payTask, responseParser);
			infoResponse = new AbsSdkPlugin.PayResponse();
			responseParser.parse(infoResponse);
		} catch (Exception e) {
			e.printStackTrace();
			infoResponse = null;
		}
		// null means sending or parsing threw; otherwise the response carries the parser's success
		// flag.
		return infoResponse;
	}

	class PayTask extends com.obvadex.union.base.ServerTask {
		@Override
		public String getUrl() {
			// The fallback is stored in url, so later calls return it without checking again.
			if (TextUtils.isEmpty(this.url)) {
				url = com.obvadex.union.a.PayConfig.serverUrl;
			}
			return this.url;
		}

	}

	class PayResponseParser extends
			ResponseParser<AbsSdkPlugin.PayResponse> {

		@Override
		protected void parse(AbsSdkPlugin.PayResponse instance, final String resContent) {
			try {
				// The reply is a JSON array of rows, each needing cmd, code and message; a row
				// missing any of them throws, and the response is marked failed.
				final JSONArray results = new JSONArray(resContent);
				final int len = results.length();
				for (int index = 0; index < len; index++) {
					final JSONObject row = results.getJSONObject(index);
					final int cmd = row.getInt("cmd");
					final int code = row.getInt("code");
					final String message = row.getString("message");
					// Only the row whose cmd matches the request is read, and the loop stops after
					// it; with no such row the success flag is never set here.
					if (cmd == 1201) {
						// Any code other than 1 is a failure that carries the server's message.
						if(code!=1){
							instance.setSuccess(false);
							instance.setMsg(message);
							break;
						}
						// data, orderid, channelorderid and paydata are required because getString
						// throws when one is missing; ext and flag use optString and are empty
						// when absent.
						final JSONObject result = row.getJSONObject("data");
						final String orderId = result.getString("orderid");
						final String channelOrderId = result
								.getString("channelorderid");
						final String serverPayData = result
								.getString("paydata");
						final String ext = result.optString("ext");
						
						final String flag=result.optString("flag");

						instance.setOrderId(orderId);
						instance.setChannelOrderId(channelOrderId);
						instance.setPayData(serverPayData);
						instance.setExt(ext);
						instance.setFlagMsg(flag);
						
						// With no flag, success needs a non-empty order id, so an empty orderid
						// fails with "orderid is empty"; any non-empty flag succeeds whatever the
						// orderid.
						if(TextUtils.isEmpty(instance.getFlagMsg())){
							if(TextUtils.isEmpty(orderId)){
								instance.setSuccess(false);
								instance.setMsg("orderid is empty");
							}else{
								instance.setSuccess(true);
							}
						}else{
							instance.setSuccess(true);
						}
						break;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Any JSON error marks failure; fields set before the error stay in the response.
				instance.setSuccess(false);
			}
		}
	}

}
