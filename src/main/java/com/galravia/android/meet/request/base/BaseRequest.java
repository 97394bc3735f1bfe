package com.galravia.android.meet.request.base;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galravia.android.meet.MeetApplication;
import com.galravia.android.meet.R;
import com.galravia.android.meet.request.net.ErrorListener;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.request.net.SuccessListener;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求基类：参数、查询串、发送请求（0 GET，1 POST 表单），返回的 JSON 映射到模型类或由 ResultParser 解析
 */
public class BaseRequest {

	/** 服务器地址：系统属性 meet.server，否则取设置 R.string.server_url */
	public static String SERVER_URL = System.getProperty("meet.server") != null ? System.getProperty("meet.server")
			: MeetApplication.getContext().getString(R.string.server_url);
	/**
	 * SERVER_URL is joined without a separator, so it needs a trailing slash. These bases are
	 * computed once at class load, so later changes to SERVER_URL do not reach them.
	 */
	public static String API_URL = SERVER_URL + "api/";
	public static String SERVICE_URL = SERVER_URL + "service/";
	public static String DOUBAN_URL = SERVER_URL + "douban/v2/";

	protected static final Gson gson = new Gson();

	/**
	 * LinkedHashMap keeps insertion order, so buildQuery writes params in the order they were put.
	 */
	protected Map<String, String> params = new LinkedHashMap<String, String>();
	private ResultParser parser;
	private Object tag;

	public void setParser(ResultParser parser) {
		this.parser = parser;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	/**
	 * 拼出以 ? 开头的查询串；值由调用者自行编码
	 */
	protected String buildQuery(Map<String, String> params) {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// pageNo=1 then pageSize=20 gives "?pageNo=1&pageSize=20". An empty map gives an empty
			// string.
			query.append(query.length() == 0 ? '?' : '&').append(entry.getKey()).append('=').append(entry.getValue());
		}
		return query.toString();
	}

	@SuppressWarnings("unchecked")
	protected void sendRequest(int method, String url, final Class<?> modelClass, final Map<String, String> params,
			final SuccessListener<?> listener, final ErrorListener errorListener, Context context) {
		// The parser is read once, when the request is built. A later setParser call does not
		// affect a request already queued.
		final ResultParser parser = this.parser;
		Request<Object> request = new Request<Object>(method, url, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (errorListener != null) {
					errorListener.onError(new RequestError(error));
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}

			@Override
			protected Response<Object> parseNetworkResponse(NetworkResponse response) {
				try {
					String json = new String(response.data, "UTF-8");
					// When a parser is set, it replaces the Gson mapping to modelClass. Any
					// exception from either becomes a ParseError for the error listener.
					Object result = parser != null ? parser.parse(json) : gson.fromJson(json, modelClass);
					// A null cache entry keeps the reply out of the queue's cache.
					return Response.success(result, null);
				} catch (Exception e) {
					return Response.error(new ParseError(e));
				}
			}

			@Override
			protected void deliverResponse(Object response) {
				if (listener != null) {
					((SuccessListener<Object>) listener).onSuccess(response);
				}
			}
		};
		request.setShouldCache(false);
		// 10 s timeout, zero retries, backoff multiplier 1. A timed-out POST is not resent by
		// Volley.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
		RequestHelper.add(request, tag);
	}

	/**
	 * 同步上传文件，返回服务器给出的地址，失败时返回 ""
	 */
	protected String upload(String url, String path) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			InputStream in = new FileInputStream(path);
			OutputStream out = conn.getOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			InputStream body = conn.getInputStream();
			for (int n; (n = body.read(buffer)) > 0;) {
				reply.write(buffer, 0, n);
			}
			body.close();
			// The reply must be a JSON object with data.url. Any other shape, like any I/O
			// failure, returns the empty string.
			return new JSONObject(reply.toString("UTF-8")).getJSONObject("data").getString("url");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
