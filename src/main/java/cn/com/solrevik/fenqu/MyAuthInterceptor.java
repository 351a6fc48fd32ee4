/*
 * A Spring RestTemplate interceptor that puts one fixed HTTP Basic authorization header, built
 * from the two constants below, on every outgoing request and then passes the request on with its
 * body unchanged.
 */
package cn.com.solrevik.fenqu;

import java.io.IOException;

import org.springframework.http.HttpBasicAuthentication;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

import com.googlecode.androidannotations.annotations.EBean;

/**
 * 为rest访问添加验证方式: every request carries the app's HTTP Basic authorization.
 */
@EBean
public class MyAuthInterceptor implements ClientHttpRequestInterceptor {

	private static final String USERNAME = "yixian";
	private static final String PASSWORD = "yixian-api";

	@Override
	public ClientHttpResponse intercept(HttpRequest request, byte[] body,
			ClientHttpRequestExecution execution) throws IOException {
		// Set before execute so the header is part of the request actually sent; this replaces any
		// Authorization value already on the request.
		request.getHeaders().setAuthorization(new HttpBasicAuthentication(USERNAME, PASSWORD));
		return execution.execute(request, body);
	}

}
