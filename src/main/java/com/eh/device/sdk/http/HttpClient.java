/*
 * Sends requests to the server whose base address is AppCache.server_addr and turns each reply
 * into a RESULT. postApplicationJson and postApplicationXWwwFormUrlencoded each build a request
 * body and pass it to post. post runs the call asynchronously on the shared static client and
 * delivers the RESULT to a ResponseCallback on an OkHttp worker thread. doGet and doDownloadFile
 * block the calling thread, so on Android they belong off the main thread. When server_addr is
 * null or empty, post returns without calling the callback and doGet returns its default 227
 * result.
 */
package com.eh.device.sdk.http;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.eh.device.sdk.devfw.cache.AppCache;
import com.eh.device.sdk.devfw.results.RESULT;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class HttpClient {

    /**
     * The shared client that post uses, with 10 s connect and write timeouts and a 20 s read
     * timeout; the static block builds it when the class loads.
     */
    private static OkHttpClient okHttpClient;
    private static String TAG = "HttpClient";

    static {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Receives the outcome of post, either a network failure or a parsed reply body.
     */
    public interface ResponseCallback {
        void onResponse(RESULT result);
    }


    /**
     * fastjson serializes data into the JSON text that becomes the request body.
     */
    public static void postApplicationJson(String function, Object data, String account, ResponseCallback callback) {

        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(data));
        post(function, account, body, data, callback);
    }

    public static void postApplicationXWwwFormUrlencoded(String function, Object data, String account, ResponseCallback callback) {

        // The object goes through JSON into a string-to-string map, which is then joined as
        // key=value pairs; for example {"a":"1","b":"2"} gives "a=1&b=2&" before the trim below.
        Map<String, String> obj = JSON.parseObject(JSON.toJSONString(data), new TypeReference<Map<String, String>>() {});
        Set<Map.Entry<String, String>> set = obj.entrySet();
        StringBuilder sb = new StringBuilder(128);
        for (Map.Entry<String, String> entry : set) {
            sb.append(entry.getKey())
                    .append("=")
                    .append(entry.getValue())
                    .append("&");
        }
        // Drops the trailing '&' left by the loop; for an empty map the body stays empty and
        // nothing is deleted.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        RequestBody body = FormBody.create(MediaType.parse("application/x-www-form-urlencoded"), sb.toString());
        post(function, account, body, data, callback);
    }

    public static void post(String function, String account, RequestBody reqbody, Object data, ResponseCallback callback) {

        // A missing address ends the call before any request is made, so the callback is never
        // invoked and the caller gets no reply at all.
        if (AppCache.server_addr == null || AppCache.server_addr.equals("")) {
            return;
        }

        // The path is appended as given, so server_addr and function must together form a valid
        // URL, including any slash between them.
        String servUrl = AppCache.server_addr + function;
        // 创建Request请求
        Request request = new Request.Builder()
                .url(servUrl)
                .post(reqbody)
                .build();
        // enqueue returns at once; one of the two methods below runs later on an OkHttp background
        // thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("HttpClient", "onFailure: "+e.getMessage());
                System.out.println("11111");
                // OkHttp calls onFailure for connection errors, timeouts and cancellation; the
                // exception message becomes the error text.
                RESULT result = new RESULT();
                result.setErrCode(200);
                result.setErrText(e.getMessage());
                callback.onResponse(result);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                Log.d("HttpClient", response.protocol() + " " + response.code() + " " + response.message());
                Headers headers = response.headers();
                for (int i = 0; i < headers.size(); i++) {
                    Log.d(TAG, headers.name(i) + "  ===>>> " + headers.value(i));
                }
                // Reads the whole body into memory and closes it, so it can be read only once.
                String resString = response.body().string();
                // An empty body gives null here. Text that is not a JSON object is answered with
                // 200 and the parse error, as a failed request is.
                JSONObject jsonObj;
                try {
                    jsonObj = JSONObject.parseObject(resString);
                } catch (Exception e) {
                    callback.onResponse(new RESULT(200, e.getMessage()));
                    return;
                }
                Log.d(TAG, "onResponse  ===>>>  " + resString);
                RESULT result = new RESULT();
                // The HTTP status is only logged, so the server's own "error" field decides
                // failure: {"error":5,"error_detail":"x"} gives code 5 and text "x". The raw body
                // is kept as the value in both branches.
                if (jsonObj != null && jsonObj.containsKey("error")) {
                    result.setErrCode(jsonObj.getIntValue("error"));
                    result.setValue(resString);
                    result.setErrText(jsonObj.getString("error_detail"));
                } else {
                    result.setValue(resString);
                }
                callback.onResponse(result);
            }
        });
    }

    /**
     * Synchronous GET of server_addr plus function; it returns the raw body with code 0 on a 2xx
     * status, and 227 with a message otherwise.
     */
    public static RESULT doGet(String function) {
        // Returned unchanged only when the server address is missing.
        RESULT result = new RESULT(227, "未知错误");
        if (AppCache.server_addr == null || AppCache.server_addr.equals("")) {
            return result;
        }

        // A new client with OkHttp's default settings is created for each call instead of the
        // shared one.
        OkHttpClient client = new OkHttpClient();
        String url = AppCache.server_addr + function;
        final Request request = new Request.Builder()
                .url(url)
                .build();
        try {
            Response response = client.newCall(request).execute();
            // isSuccessful is true only for status codes 200 to 299.
            if (response.isSuccessful()) {
                String resString = response.body().string();
                result.setErrCode(0);
                result.setValue(resString);
            } else {
                return new RESULT(227, String.format("访问外部系统异常:%s", response.toString()));
            }
        } catch (IOException e) {
            return new RESULT(227, String.format("访问外部系统异常:::%s", e.getMessage()));
        }
        return result;
    }


    /**
     * function is a full URL here, not a path added to server_addr. A 2xx body is written to
     * fileLoc, replacing any existing file; any other status gives -1 and leaves the file alone.
     * Any exception gives -1 with its message.
     */
    public static RESULT doDownloadFile(String function,String fileLoc) {

        try {
            long badTime1 = System.currentTimeMillis() / 1000;

            okHttpClient = new OkHttpClient();

            Request request = new Request.Builder().url(function).build();

            Response response = okHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                // Closing the unread response releases its connection before the error result is
                // returned.
                response.close();
                return new RESULT(-1, response.toString());
            }
            InputStream is = response.body().byteStream();
            OutputStream os = new FileOutputStream(fileLoc);

            // Copies in 4096-byte chunks, so the file is never held in memory as a whole.
            final byte[] buffer = new byte[4096];
            while (true) {
                final int count = is.read(buffer);
                if (count == -1) break;
                os.write(buffer, 0, count);
            }
            os.flush();
            is.close();
            os.close();
            long badTime2 = System.currentTimeMillis() / 1000;

        } catch (Exception e) {
            return new RESULT(-1, e.getMessage());
        }

        // Success is the default RESULT, unlike the -1 results above.
        return new RESULT();
    }
}
