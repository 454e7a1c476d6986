/*
 * Posts a task's rows as one JSON array and keeps the answer text in the parser, which the caller
 * then parses with ResponseParser.parse(instance). Any status but 200 throws IOException and
 * leaves resContent as it was. The connection is dropped either way.
 */
package com.obvadex.union.base;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/** Sends a request to the server and hands the answer to a parser. */
public class ServerClient {

	/** POSTs the task's rows as a JSON array, one object a row, and stores the answer in the parser. */
	public static void send(ServerTask task, ResponseParser<?> parser) throws Exception {
		JSONArray body = new JSONArray();
		// Each Hashtable row becomes one JSON object; an empty list posts [].
		for (Hashtable<String, Object> row : task.rows) {
			body.put(new JSONObject(row));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			int code = connection.getResponseCode();
			if (code != 200) {
				throw new IOException("pay server answered " + code);
			}
			// Read in a loop: InputStream.readAllBytes is missing before Android 13.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// The last read may fill only part of the buffer, so only the count read is written.
			for (int read; (read = in.read(buffer)) != -1;) {
				answer.write(buffer, 0, read);
			}
			// Decoded as UTF-8 whatever charset the answer declares.
			parser.resContent = answer.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
