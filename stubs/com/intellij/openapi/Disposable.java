// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.Disposable.
package com.intellij.openapi;

public interface Disposable {
  void dispose();
}
