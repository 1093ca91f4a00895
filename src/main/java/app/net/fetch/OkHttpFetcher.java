/*
 * Streams an image URL's bytes over HTTP for the image loader. loadData builds a request from the
 * URL and its headers, stores the callback and enqueues the call. The HTTP client then calls
 * onResponse or onFailure, which hand the callback either a stream wrapped with the body's content
 * length or an error. cleanup closes the stream and body after delivery, and cancel may come from
 * another thread, hence the volatile call field.
 */
package app.net.fetch;

import android.util.Log;

import androidx.annotation.NonNull;

import app.image.DataSource;
import app.image.HttpException;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import http.Call;
import http.Callback;
import http.RealCall;
import http.Request;
import http.Response;
import http.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import model.ImageUrl;

import support.ContentLengthInputStream;
import support.Preconditions;

/** A DataFetcher that retrieves an {@link java.io.InputStream} for a Url. */
public final class OkHttpFetcher implements DataFetcher<InputStream>, Callback {
  public final Call.Factory callFactory;

  public final ImageUrl glideUrl;
  public ContentLengthInputStream stream;
  public ResponseBody responseBody;
  public volatile Call call;

  public DataFetcher.DataCallback<? super InputStream> callback;

  public OkHttpFetcher(Call.Factory callFactory, ImageUrl glideUrl) {
    this.callFactory = callFactory;
    this.glideUrl = glideUrl;
  }

  @Override
  public final void loadData(
      @NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super InputStream> callback) {
    final Request.Builder requestBuilder = new Request.Builder();
    requestBuilder.url(glideUrl.toStringUrl());
    for (Map.Entry<String, String> headersEntry : glideUrl.headers.getHeaders().entrySet()) {
      final String key = headersEntry.getKey();
      String value = headersEntry.getValue();
      requestBuilder.headers.add(key, value);
    }
    final Request request = requestBuilder.build();

    // Set before enqueuing, so the callback is already in place when the client responds.
    this.callback = callback;

    // The factory must return a RealCall, or the cast on the next line throws ClassCastException
    // before anything is sent.
    call = callFactory.newCall(request);
    ((RealCall) call).enqueue(this);
  }

  @Override
  public final void onFailure(@NonNull IOException e) {
    if (Log.isLoggable("OkHttpFetcher", Log.DEBUG)) {
      Log.d("OkHttpFetcher", "OkHttp failed to obtain result", e);
    }

    callback.onLoadFailed(e);
  }

  @Override
  public final void onResponse(@NonNull Response response) {
    responseBody = response.body;
    // Unsuccessful responses are reported as an HttpException carrying the status message and
    // code.
    if (response.isSuccessful()) {
      Preconditions.checkNotNull(responseBody);
      final long contentLength = responseBody.contentLength();

      final InputStream inputStream = responseBody.source().inputStream();
      stream = new ContentLengthInputStream(inputStream, contentLength);
      callback.onDataReady(stream);
    }

  else {
      callback.onLoadFailed(
          new HttpException(response.message, null, response.code));
    }
  }

  @Override
  public final void cleanup() {
    // A failure while closing the stream is ignored, so the body is still closed and the callback
    // cleared.
    try {
      if (stream != null) {
        stream.close();
      }
    } catch (IOException e) {
    }
    if (responseBody != null) {
      responseBody.close();
    }
    callback = null;
  }

  @Override
  public final void cancel() {
    // The volatile field is read once, so the null check and the cancel act on the same call.
    final Call local = call;
    if (local != null) {
      ((RealCall) local).cancel();
    }
  }

  @NonNull
  @Override
  public final Class<InputStream> getDataClass() {
    return InputStream.class;
  }

  @NonNull
  @Override
  public final DataSource getDataSource() {
    return DataSource.REMOTE;
  }
}
