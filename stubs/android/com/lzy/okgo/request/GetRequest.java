// Stand-in for OkGo's GET request: runs an okhttp GET of its URL.
package com.lzy.okgo.request;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class GetRequest {
	private static final OkHttpClient client = new OkHttpClient();
	private final String url;

	public GetRequest(String url) {
		this.url = url;
	}

	public Response execute() throws IOException {
		return client.newCall(new Request.Builder().url(url).build()).execute();
	}
}
