package com.androidnetworking;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.Gson;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in (see AndroidNetworking): one GET request, built by {@link GetRequestBuilder}.
 */
public class ANRequest {

    private final String url;
    private final Object tag;
    private final Priority priority;

    private ANRequest(GetRequestBuilder builder) {
        url = builder.url;
        tag = builder.tag;
        priority = builder.priority;
    }

    public static class GetRequestBuilder {
        private final String url;
        private Object tag;
        private Priority priority = Priority.MEDIUM;

        GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public GetRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }

    public void getAsJSONArray(final JSONArrayRequestListener listener) {
        execute(new Parser() {
            @Override
            public void deliver(String body) throws Exception {
                final JSONArray array = new JSONArray(body);
                AndroidNetworking.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(array);
                    }
                });
            }

            @Override
            public void fail(final ANError error) {
                AndroidNetworking.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(error);
                    }
                });
            }
        });
    }

    public <T> void getAsObject(final Class<T> objectClass, final ParsedRequestListener<T> listener) {
        execute(new Parser() {
            @Override
            public void deliver(String body) {
                final T object = new Gson().fromJson(body, objectClass);
                AndroidNetworking.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(object);
                    }
                });
            }

            @Override
            public void fail(final ANError error) {
                AndroidNetworking.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(error);
                    }
                });
            }
        });
    }

    private interface Parser {
        void deliver(String body) throws Exception;

        void fail(ANError error);
    }

    private void execute(final Parser parser) {
        AndroidNetworking.executor.execute(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setPriority(priority == Priority.LOW ? Thread.MIN_PRIORITY : Thread.NORM_PRIORITY);
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) target().openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    int code = connection.getResponseCode();
                    if (code / 100 != 2) {
                        parser.fail(new ANError("responseFromServerError", code, null));
                        return;
                    }
                    parser.deliver(read(connection.getInputStream()));
                } catch (IOException e) {
                    parser.fail(new ANError("connectionError", 0, e));
                } catch (Exception e) {
                    parser.fail(new ANError("parseError", 0, e));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    private URL target() throws IOException {
        URL original = new URL(url);
        String base = System.getProperty(AndroidNetworking.BASE_URL_PROPERTY);
        return base == null ? original : new URL(base + original.getFile());
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
