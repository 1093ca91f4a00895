/*
 * Wraps each OkHttp call to time it and read the whole response body as text, and when
 * AppState.debug is set it logs the method, URL, request body, status code and response body
 * through Logger. Because reading drains the body, a new body is then built from that text. A 200
 * response whose text is "success" or empty gets a Gson-serialized ApiResponse(0, "ok", "success")
 * in its place. Any failure is rethrown unchanged.
 */
package app.logging;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.dalrevo.base.bean.ApiResponse;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSource;

import app.toast.AppState;
import app.util.Logger;

public final class LoggingInterceptor implements Interceptor {
    @Override
    @SuppressLint("DefaultLocale")
    public final Response intercept(Chain chain) {
        try {
            // 记录请求前的时间
            long startTime = System.nanoTime();
            Request request = chain.request();

            // 发送请求并获取响应
            Response response = chain.proceed(request);
            // 记录请求后的时间
            long endTime = System.nanoTime();

            // When the response has no body, nothing is read, and responseString and mediaType
            // both stay null.
            ResponseBody responseBody = response.body();
            String responseString = null;
            MediaType mediaType = null;
            if (responseBody != null) {
                mediaType = responseBody.contentType();
                // 使用try-with-resources确保资源自动关闭
                try (BufferedSource source = responseBody.source()) {
                    MediaType responseMediaType = responseBody.contentType();
                    Charset charsetOutputForResponseBody = StandardCharsets.UTF_8;
                    if (responseMediaType != null) {
                        try {
                            if (responseMediaType.charset() != null) {
                                charsetOutputForResponseBody =
                                        responseMediaType.charset();
                            }
                        } catch (IllegalArgumentException e) {
                            // 无法识别的编码，继续使用 UTF-8
                        }
                    }
                    // readBomAsCharset consumes a leading byte order mark if there is one and
                    // returns the charset it names; otherwise it returns the charset chosen above,
                    // and the rest of the body is decoded with that charset.
                    responseString =
                            source.readString(Util.readBomAsCharset(source,
                                    charsetOutputForResponseBody));
                }
            }

            // 计算请求和响应之间的时间差
            double duration = (endTime - startTime) / 1e6d;

            // Only GET, POST, PUT and DELETE are named; for any other method, such as PATCH or
            // HEAD, the prefix stays empty and the log lines start with a space.
            String method = "";
            if (request.method().equals("GET")) {
                method = "GET";
            } else if (request.method().equals("POST")) {
                method = "POST";
            } else if (request.method().equals("PUT")) {
                method = "PUT";
            } else if (request.method().equals("DELETE")) {
                method = "DELETE";
            }

            if (AppState.debug) {
                Logger.log(method + " >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> ");
                Logger.log(method + " >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> ");
                // 打印请求信息和时间差
                Logger.log(method + ": total time = " + duration + " ns");

                Logger.log(method + ": request url = " + request.url());

                String requestToString = "did not work";
                try {
                    final Request copy =
                            request.newBuilder()
                                    .build();
                    final Buffer buffer = new Buffer();
                    // A request without a body leaves the Buffer empty, so an empty string is
                    // logged rather than the placeholder.
                    if (copy.body() != null) {
                        copy.body().writeTo(buffer);
                    }
                    requestToString = buffer.readUtf8();
                } catch (final Exception e) {
                    // 读取失败时保留 "did not work"
                }

                Logger.log(method + ": requestToString : " + requestToString);
                Logger.log(method + ": -------------------------------------------------------------------------- ");
                // 打印响应代码和正文
                Logger.log(method + ": response code = " + response.code());
                Logger.log(method + ": response body = " + responseString);
                Logger.log(method + " <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< ");
                Logger.log(method + " <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< ");
            }

            // 200 响应的正文为 "success" 或为空时，替换为标准的成功 JSON
            if (response.code() == 200 && "success".equals(responseString)) {
                // A non-200 response keeps its text unchanged, even when that text is "success" or
                // empty.
                ApiResponse<Object> apiResponse = new ApiResponse<>(0, "ok", "success");
                Gson gson = new Gson();
                responseString = gson.toJson(apiResponse);
            } else if (response.code() == 200 && (responseString == null || responseString.isEmpty())) {
                ApiResponse<Object> apiResponse = new ApiResponse<>(0, "ok", "success");
                Gson gson = new Gson();
                responseString = gson.toJson(apiResponse);
            }
            // 原响应体已被读取，用（可能替换过的）内容重建响应体
            if (response.body() != null) {
                // A null string is turned into an empty one so that writeString below always gets
                // text.
                if (responseString == null) {
                    responseString = "";
                }
                // The charset is worked out again from the saved media type; when that type has no
                // usable charset, the text is encoded as UTF-8 and the media type is rewritten to
                // declare UTF-8.
                Charset charsetOutputForResponseBody = StandardCharsets.UTF_8;
                if (mediaType != null) {
                    try {
                        if (mediaType.charset() != null) {
                            charsetOutputForResponseBody =
                                    mediaType.charset();
                        } else {
                            charsetOutputForResponseBody = null;
                        }
                    } catch (IllegalArgumentException e) {
                        charsetOutputForResponseBody = null;
                    }
                    if (charsetOutputForResponseBody == null) {
                        charsetOutputForResponseBody = StandardCharsets.UTF_8;
                        MediaType utf8MediaType = null;
                        try {
                            // For example, "application/json" becomes "application/json;
                            // charset=utf-8"; if the result can't be parsed, mediaType is set to
                            // null and the new body has no content type.
                            utf8MediaType =
                                    MediaType.get(mediaType +
                                            "; charset=utf-8");
                        } catch (IllegalArgumentException e) {
                            // 无法解析时不设置媒体类型
                        }
                        mediaType = utf8MediaType;
                    }
                }

                // Encoding with the charset the media type declares keeps the bytes and the
                // declared encoding in agreement, and the length passed on is the encoded byte
                // count, not the string length.
                final Buffer buffer = new Buffer().writeString(responseString,
                        charsetOutputForResponseBody);

                ResponseBody newResponseBody =
                        ResponseBody.create(mediaType, buffer.size(),
                                buffer);
                // Callers further up the chain read this rebuilt body, not the one the server
                // sent.
                response = response.newBuilder().body(newResponseBody).build();
            }
            return response;
        } catch (Throwable e) {
            // Everything, including an IOException from proceed and unchecked errors, leaves
            // through sneakyThrow with its original type; the throw keyword only satisfies the
            // compiler, since sneakyThrow never returns.
            throw sneakyThrow(e);
        }
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no check takes place and a checked exception
        // escapes intercept without a throws clause.
        throw (T) thrown;
    }
}
