// Stand-in for the maker's network library: the servant base. Runs each request with HttpURLConnection on a
// worker thread, checks and parses the body there, and delivers to the listener on the main thread.
package com.calbedor.net.core;

import android.os.Handler;
import android.os.Looper;

import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.net.AHRequestQueue;
import com.calbedor.net.cache.AHCache;
import com.calbedor.net.datachecker.IDataChecker;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorFrom;
import com.calbedor.net.error.EErrorType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

public class AHBaseServant<T> {

    /** Where getData reads from: the AHCache entry under getCacheKey(), or the network. */
    public enum ReadCachePolicy {
        ReadCacheOnly,
        ReadNetOnly
    }

    /** A parsed result; makeCache asks for the raw body to be kept in AHCache under getCacheKey(). */
    public static class ParseResult<T> {
        public final AHBaseServant<T> servant;
        public final T result;
        public final boolean makeCache;

        public ParseResult(AHBaseServant<T> servant, T result, boolean makeCache) {
            this.servant = servant;
            this.result = result;
            this.makeCache = makeCache;
        }
    }

    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    private static Handler mainHandler;

    private Object tag;
    private String url;
    private final Set<Request> running = Collections.synchronizedSet(new HashSet<Request>());

    /** One request: everything the hooks gave at getData time, so later calls don't change it. */
    private static class Request {
        String url;
        ResponseListener listener;
        Object tag;
        ReadCachePolicy policy;
        String cacheKey;
        int method;
        Map<String, String> headers;
        Map<String, String> params;
        Map<String, FilePart> parts;
        String encoding;
        int timeoutMs;
        IDataChecker checker;
        volatile boolean cancelled;
        volatile HttpURLConnection connection;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void getData(String url, ResponseListener listener) {
        getData(url, listener, AHRequestQueue.getDefault());
    }

    public void getData(String url, ResponseListener listener, AHRequestQueue requestQueue) {
        this.url = url;
        final Request request = new Request();
        request.url = url;
        request.listener = listener;
        request.tag = tag;
        request.policy = getReadPolicy();
        request.cacheKey = getCacheKey();
        if (request.policy != ReadCachePolicy.ReadCacheOnly) {
            request.method = getMethod();
            request.headers = getHeaders();
            if (request.method == METHOD_POST) {
                request.params = getPostParams();
                request.parts = getPostParts();
                request.encoding = getPostParamEncoding();
            }
            request.timeoutMs = getSocketTimeOut() * 1000;
            request.checker = getDataChecker();
        }
        running.add(request);
        (requestQueue == null ? AHRequestQueue.getDefault() : requestQueue).add(new Runnable() {
            @Override
            public void run() {
                execute(request);
            }
        });
    }

    /** Drops every request of this servant still running: their listeners are not called. */
    public void cancel() {
        synchronized (running) {
            for (Request request : running) {
                request.cancelled = true;
                HttpURLConnection connection = request.connection;
                if (connection != null) {
                    connection.disconnect();
                }
            }
            running.clear();
        }
    }

    public T parseData(String data) throws Exception {
        return null;
    }

    public ParseResult<T> parseDataMakeCache(String data) throws Exception {
        return new ParseResult<T>(this, parseData(data), false);
    }

    public String getCacheKey() {
        return null;
    }

    public ReadCachePolicy getReadPolicy() {
        return ReadCachePolicy.ReadNetOnly;
    }

    /** METHOD_GET or METHOD_POST. */
    public int getMethod() {
        return METHOD_GET;
    }

    public Map<String, String> getHeaders() {
        return null;
    }

    public Map<String, String> getPostParams() {
        return null;
    }

    public Map<String, FilePart> getPostParts() {
        return null;
    }

    public String getPostParamEncoding() {
        return "utf-8";
    }

    /** Connect and read timeout in seconds. */
    public int getSocketTimeOut() {
        return 30;
    }

    /** Checks the body before parseData; null checks nothing. */
    public IDataChecker getDataChecker() {
        return null;
    }

    private void execute(Request request) {
        if (request.policy == ReadCachePolicy.ReadCacheOnly) {
            String data = AHCache.readCache(request.cacheKey);
            if (data == null) {
                fail(request, new AHError(-1, "no cache", EErrorType.CACHE_EMPTY_ERROR, EErrorFrom.CACHE_ERROR));
            } else {
                parseAndDeliver(request, data, EDataFrom.FromCache);
            }
            return;
        }
        String body;
        int status;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(rewrite(request.url)).openConnection();
            request.connection = connection;
            try {
                status = send(request, connection);
                try (InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
                    body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } finally {
                connection.disconnect();
            }
        } catch (SocketTimeoutException e) {
            fail(request, new AHError(-1, "Network Error!", EErrorType.NET_NATIVE_TIMEOUT_ERROR, EErrorFrom.NET_ERROR));
            return;
        } catch (IOException e) {
            fail(request, new AHError(-1, "Network Error!", EErrorType.NET_NATIVE_ERROR, EErrorFrom.NET_ERROR));
            return;
        }
        if (status < 200 || status >= 300) {
            String message = messageOf(body);
            fail(request, new AHError(status, message == null ? "Http Error " + status : message,
                    EErrorType.NET_HTTP_ERROR, EErrorFrom.NET_ERROR));
            return;
        }
        if (request.checker != null && !request.checker.checkData(body)) {
            fail(request, new AHError(-2, messageOf(body), EErrorType.DATA_CHECK_ERROR, EErrorFrom.CHECK_ERROR));
            return;
        }
        parseAndDeliver(request, body, EDataFrom.FromNet);
    }

    private int send(Request request, HttpURLConnection connection) throws IOException {
        connection.setConnectTimeout(request.timeoutMs);
        connection.setReadTimeout(request.timeoutMs);
        connection.setUseCaches(false);
        if (request.headers != null) {
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (request.method == METHOD_POST) {
            byte[] payload;
            if (request.parts != null && !request.parts.isEmpty()) {
                String boundary = "----ah" + UUID.randomUUID().toString().replace("-", "");
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                payload = multipart(boundary, request.params, request.parts);
            } else {
                String encoding = request.encoding == null ? "utf-8" : request.encoding;
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
                payload = form(request.params, encoding);
            }
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(payload.length);
            OutputStream out = connection.getOutputStream();
            out.write(payload);
            out.close();
        }
        return connection.getResponseCode();
    }

    private void parseAndDeliver(final Request request, String data, final EDataFrom from) {
        final ParseResult<T> parsed;
        try {
            parsed = parseDataMakeCache(data);
        } catch (Exception e) {
            int code = e instanceof ApiException ? ((ApiException) e).getCode() : -20002;
            fail(request, new AHError(code, e.getMessage(), EErrorType.DATA_PARSE_ERROR,
                    from == EDataFrom.FromCache ? EErrorFrom.CACHE_ERROR : EErrorFrom.PARSE_ERROR));
            return;
        }
        if (parsed != null && parsed.makeCache && from == EDataFrom.FromNet && request.cacheKey != null) {
            AHCache.writeForeverCache(request.cacheKey, data);
        }
        post(request, new Runnable() {
            @Override
            public void run() {
                request.listener.onReceiveData(parsed == null ? null : parsed.result, from, request.tag);
            }
        });
    }

    private void fail(final Request request, final AHError error) {
        post(request, new Runnable() {
            @Override
            public void run() {
                request.listener.onFailure(error, request.tag);
            }
        });
    }

    private void post(final Request request, final Runnable delivery) {
        synchronized (AHBaseServant.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                running.remove(request);
                if (!request.cancelled && request.listener != null) {
                    delivery.run();
                }
            }
        });
    }

    /** With the system property api.base set, its scheme, host and port replace the URL's; path and query stay. */
    static String rewrite(String url) {
        String base = System.getProperty("api.base");
        int hostStart = url.indexOf("://");
        if (base == null || base.isEmpty() || hostStart < 0) {
            return url;
        }
        int restStart = url.length();
        for (char c : new char[]{'/', '?', '#'}) {
            int index = url.indexOf(c, hostStart + 3);
            if (index >= 0 && index < restStart) {
                restStart = index;
            }
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + url.substring(restStart);
    }

    private static String messageOf(String body) {
        try {
            JSONObject json = new JSONObject(body);
            return json.has("message") ? json.optString("message") : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] form(Map<String, String> params, String encoding) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(param.getKey(), encoding)).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), encoding));
            }
        }
        return sb.toString().getBytes(encoding);
    }

    private static byte[] multipart(String boundary, Map<String, String> params, Map<String, FilePart> parts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n"
                        + (param.getValue() == null ? "" : param.getValue()) + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
        }
        for (Map.Entry<String, FilePart> part : parts.entrySet()) {
            FilePart file = part.getValue();
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey() + "\"; filename=\""
                    + file.getFileName() + "\"\r\nContent-Type: " + file.getContentType() + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            try (InputStream in = new FileInputStream(new File(file.getFilePath()))) {
                out.write(in.readAllBytes());
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }
}
