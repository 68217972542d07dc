/*
 * A Volley request whose response body is parsed into an org.json JSONArray and handed to a
 * listener, sending the stored session token as a cookie with every request. Volley calls
 * parseNetworkResponse off the main thread, then calls deliverResponse with the parsed array.
 */
package com.zt.base;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.evtatro.data.AppConfig;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayRequest extends Request<JSONArray> {

	private final Response.Listener<JSONArray> listener;

	public JsonArrayRequest(String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
		this(Method.GET, url, listener, errorListener);
	}

	public JsonArrayRequest(int method, String url,Response.Listener<JSONArray> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;	
	}
	@Override
	protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
		try {
			// Decodes the bytes with the charset named in the response headers, and reuses those
			// headers to build the cache entry.
			String jsonString = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
			return Response.success(new JSONArray(jsonString),HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Both an unsupported charset and malformed JSON become a ParseError, which Volley
			// routes to the error listener instead of listener.
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		}
	}
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String>  headers =  new HashMap<String, String>();
		headers.put("Cookie", "JSESSIONID="+AppConfig.getToken());
	    return headers;
	}
	@Override
	protected void deliverResponse(JSONArray response) {
		listener.onResponse(response);
	}
}
