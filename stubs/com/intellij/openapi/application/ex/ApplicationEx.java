// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.application.ex.ApplicationEx.
package com.intellij.openapi.application.ex;

public interface ApplicationEx extends com.intellij.openapi.application.Application {
  void restart();
}
