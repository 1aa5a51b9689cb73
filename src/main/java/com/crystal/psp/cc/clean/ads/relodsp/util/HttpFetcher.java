/*
 * Performs an HTTP GET of the stored URL and returns the response body as a string. It returns
 * null on a non-200 status, a missing body or any exception. fetch builds a new client through
 * createClient on every call and shuts down that client's connection manager after a completed
 * request.
 */
package com.crystal.psp.cc.clean.ads.relodsp.util;

import android.content.Context;

import com.crystal.psp.cc.clean.app.StringDecoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpFetcher {

	private byte[] body = null;
	private String url;

	private Context context = null;

	public HttpFetcher(Context mContext, String url, byte[] body) {
		this.context = mContext;
		this.url = url;
		this.body = body;
	}

	/**
	 * Synchronized on the class, so concurrent fetches build their clients one at a time.
	 */
	public static synchronized HttpClient createClient(Context context) {
		final BasicHttpParams params = new BasicHttpParams();

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "");
		HttpProtocolParams.setUseExpectContinue(params, false);

		// Waits up to 45 seconds for a pooled connection, for connecting and for socket reads,
		// with at most two connections in the pool.
		ConnManagerParams.setTimeout(params, 45000);
		ConnManagerParams.setMaxTotalConnections(params, 2);

		HttpConnectionParams.setConnectionTimeout(params, 45000);
		HttpConnectionParams.setSoTimeout(params, 45000);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Registers a single scheme on port 80, using plain sockets.
		schemeRegistry.register(new Scheme(StringDecoder.decode(""), PlainSocketFactory
				.getSocketFactory(), 80));

		ThreadSafeClientConnManager conMgr = new ThreadSafeClientConnManager(
				params, schemeRegistry);

		HttpClient client = new DefaultHttpClient(conMgr, params);
		return client;
	}

	public String fetch() {

		String result = null;
		HttpEntity entity;
		final HttpGet httpGet = new HttpGet(url);
		try {
			HttpClient client = HttpFetcher.createClient(context);
			HttpResponse resp = client.execute(httpGet);
			if (resp.getStatusLine().getStatusCode() != 200) {
				result = null;
			} else {
				entity = resp.getEntity();
				if (entity == null) {
					result = null;
				} else {
					// Buffering reads the whole body into memory before it is decoded to text.
					entity = new BufferedHttpEntity(entity);
					result = EntityUtils.toString(entity, StringDecoder.decode(""));
				}
			}
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
			// Aborting releases the request; result stays null, so to the caller any failure looks
			// the same as a non-200 response.
			httpGet.abort();
		}

		return result;
	}

}
