// Stand-in for the host IDE (not rebuilt): com.intellij.conversion.CannotConvertException.
package com.intellij.conversion;

public class CannotConvertException extends Exception {
  public CannotConvertException(String message) { super(message); }
  public CannotConvertException(String message, Throwable cause) { super(message, cause); }
}
