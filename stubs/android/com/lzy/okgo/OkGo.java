// Stand-in for the OkGo HTTP library: builds the GET requests the download manager runs.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

public class OkGo {
	public static GetRequest get(String url) {
		return new GetRequest(url);
	}
}
