package com.obderen.transport.utilities;

import android.util.Log;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class JSONParser {

	/**
	 * Sends params to url, appended to the query for "GET" or as a form for "POST", and returns
	 * the answer parsed as a JSONObject, or null when it cannot be had or parsed.
	 */
	public JSONObject makeHttpRequest(String url, String method,
			List<NameValuePair> params) {
		try {
			HttpUriRequest request;
			if (method.equals("POST")) {
				HttpPost httpPost = new HttpPost(url);
				httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
				request = httpPost;
			} else {
				request = new HttpGet(url + "?" + URLEncodedUtils.format(params, "utf-8"));
			}
			HttpResponse httpResponse = new DefaultHttpClient().execute(request);
			String json = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
			return new JSONObject(json);
		} catch (Exception e) {
			Log.e("JSON Parser", "Error getting " + url + ": " + e.getMessage());
			return null;
		}
	}
}
