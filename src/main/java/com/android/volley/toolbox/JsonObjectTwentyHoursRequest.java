/*
 * Turns a JSON object request's answer into a cache entry that Volley treats as fresh for twenty
 * hours from the moment it was parsed. Volley's own parsing runs first and builds the entry from
 * the response headers. Only its two expiry times are then overwritten.
 */
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import org.json.JSONObject;

/**
 * A JsonObjectRequest whose answer stays in the cache for twenty hours, whatever the server's
 * cache headers say.
 */
public class JsonObjectTwentyHoursRequest extends JsonObjectRequest {
	/**
	 * 20 × 60 × 60 × 1000 = 72,000,000 ms. The long suffix keeps the product in long arithmetic.
	 */
	private static final long TWENTY_HOURS = 20 * 60 * 60 * 1000L;

	public JsonObjectTwentyHoursRequest(int method, String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}

	public JsonObjectTwentyHoursRequest(String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(url, jsonRequest, listener, errorListener);
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		Response<JSONObject> parsed = super.parseNetworkResponse(response);
		Cache.Entry entry = parsed.cacheEntry;
		// The entry is null when parsing failed, and in Volley also when the headers forbid
		// caching, so those answers stay uncached.
		if (entry != null) {
			entry.ttl = System.currentTimeMillis() + TWENTY_HOURS;
			// Setting softTtl equal to ttl means the entry never needs a background refresh. Until
			// ttl passes, a repeat request is answered from the cache alone.
			entry.softTtl = entry.ttl;
		}
		return parsed;
	}
}
