/*
 * Runs a GET on AndroidNetworking's executor, parses the body as a JSONArray or with Gson, and
 * posts either the result or an ANError to the main handler.
 */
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
import java.util.function.Consumer;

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
        execute(body -> new JSONArray(body), listener::onResponse, listener::onError);
    }

    public <T> void getAsObject(final Class<T> objectClass, final ParsedRequestListener<T> listener) {
        execute(body -> new Gson().fromJson(body, objectClass), listener::onResponse, listener::onError);
    }

    private interface Parser<T> {
        T parse(String body) throws Exception;
    }

    /**
     * Fetches on a background thread, parses there, and answers on the main thread.
     */
    private <T> void execute(final Parser<T> parser, final Consumer<T> onResponse, final Consumer<ANError> onError) {
        AndroidNetworking.executor.execute(() -> {
            Thread.currentThread().setPriority(priority == Priority.LOW ? Thread.MIN_PRIORITY : Thread.NORM_PRIORITY);
            HttpURLConnection connection = null;
            ANError error;
            try {
                connection = (HttpURLConnection) target().openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                int code = connection.getResponseCode();
                if (code / 100 == 2) {
                    final T response = parser.parse(read(connection.getInputStream()));
                    AndroidNetworking.mainHandler.post(() -> onResponse.accept(response));
                    return;
                }
                error = new ANError("responseFromServerError", code, null);
            } catch (IOException e) {
                error = new ANError("connectionError", 0, e);
            } catch (Exception e) {
                error = new ANError("parseError", 0, e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            final ANError failure = error;
            AndroidNetworking.mainHandler.post(() -> onError.accept(failure));
        });
    }

    private URL target() throws IOException {
        URL original = new URL(url);
        // Unlike the library, which requests the URL as given, this stub swaps the scheme and host
        // for the base named by this system property, keeping the path and query.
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
