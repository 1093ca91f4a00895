/*
 * IOException for failed HTTP loads whose message ends with the status, e.g. "Not Found, status
 * code: 404".
 */
package app.image;

import androidx.annotation.Nullable;

import java.io.IOException;

public final class HttpException extends IOException {
  public HttpException(String message, @Nullable IOException cause, int statusCode) {
    super(message + ", status code: " + statusCode, cause);
  }
}
