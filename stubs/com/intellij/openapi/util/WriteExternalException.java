// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.WriteExternalException.
package com.intellij.openapi.util;

public class WriteExternalException extends RuntimeException {
  public WriteExternalException() {
  }

  public WriteExternalException(String message) {
    super(message);
  }
}
