package superb.lockb.uster.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

/**
 * Posts form-encoded requests to the API on a background thread.
 */
public class ApiClient {

    public ApiClient(Context context) {
    }

    /**
     * Sends keys.get(i)=values.get(i) for each i; an HTTP 200 reply goes to onSuccess on the
     * background thread, any other reply or an I/O failure to onError on the main thread.
     */
    public void post(final String url, final ArrayList<String> keys, final ArrayList<String> values,
                     final Map<String, String> headers, final ResponseListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder body = new StringBuilder();
                    for (int i = 0; i < keys.size(); i++) {
                        if (i > 0) body.append('&');
                        body.append(URLEncoder.encode(keys.get(i), "UTF-8")).append('=')
                                .append(URLEncoder.encode(values.get(i), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    OutputStream out = connection.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    int code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        listener.onSuccess(read(connection.getInputStream()));
                    } else {
                        fail(listener, "HTTP " + code);
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    fail(listener, e.toString());
                }
            }
        }).start();
    }

    private static void fail(final ResponseListener listener, final String error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
