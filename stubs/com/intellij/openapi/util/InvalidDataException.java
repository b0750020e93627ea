// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.InvalidDataException.
package com.intellij.openapi.util;

public class InvalidDataException extends Exception {
  public InvalidDataException() {
  }

  public InvalidDataException(String message) {
    super(message);
  }

  public InvalidDataException(Throwable cause) {
    super(cause);
  }
}
