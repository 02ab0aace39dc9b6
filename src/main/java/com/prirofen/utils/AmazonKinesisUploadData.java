package com.prirofen.utils;

import android.util.Base64;

import com.amazonaws.DefaultRequest;
import com.amazonaws.auth.AWS4Signer;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.http.HttpMethodName;
import com.android.lib.utils.Logger;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

public class AmazonKinesisUploadData {

	private static final String TAG = "AmazonKinesisUploadData";
	private static AWSCredentials credentials;
	private static URI endpoint;

	public static synchronized void init() {
		try {
			AppUtil appUtil = new AppUtil();
			String customEndpoint = AppPreferencesUtil.getInstance(appUtil.getContext()).getString("SP_AWS_ENDPOINT", null);
			endpoint = URI.create(customEndpoint != null ? customEndpoint
					: "https://kinesis." + AppConstants.AWS_REGION_NAME + ".amazonaws.com");
			credentials = new BasicAWSCredentials(appUtil.getAWSAccessKey(), appUtil.getAWSSecretKey());
		} catch (Exception e) {
			Logger.e(TAG, "init:- " + e.getMessage(), true);
		}
	}

	public boolean pushData(String json) {
		HttpURLConnection connection = null;
		try {
			if (credentials == null) {
				init();
			}
			JsonObject record = new JsonObject();
			record.addProperty("StreamName", AppConstants.STREAM_NAME);
			record.addProperty("Data", Base64.encodeToString(json.getBytes("UTF-8"), Base64.NO_WRAP));
			record.addProperty("PartitionKey", UUID.randomUUID().toString());
			byte[] body = record.toString().getBytes("UTF-8");

			DefaultRequest<Void> request = new DefaultRequest<Void>("kinesis");
			request.setEndpoint(endpoint);
			request.setHttpMethod(HttpMethodName.POST);
			request.setResourcePath("/");
			request.addHeader("X-Amz-Target", "Kinesis_20131202.PutRecord");
			request.addHeader("Content-Type", "application/x-amz-json-1.1");
			request.setContent(new ByteArrayInputStream(body));
			AWS4Signer signer = new AWS4Signer();
			signer.setServiceName("kinesis");
			signer.setRegionName(AppConstants.AWS_REGION_NAME);
			signer.sign(request, credentials);

			connection = (HttpURLConnection) new URL(endpoint.toString().replaceAll("/+$", "") + "/").openConnection();
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setFixedLengthStreamingMode(body.length);
			for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			int status = connection.getResponseCode();
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			if (in != null) {
				in.close();
			}
			if (status != HttpURLConnection.HTTP_OK) {
				Logger.e(TAG, "pushData:- HTTP " + status, true);
			}
			return status == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			Logger.e(TAG, "pushData:- " + e.getMessage(), true);
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
