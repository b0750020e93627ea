// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.application.ex.ApplicationManagerEx.
package com.intellij.openapi.application.ex;

public interface ApplicationManagerEx {
  static ApplicationEx getApplicationEx() {
    return com.intellij.openapi.components.impl.EmptyServices.create(ApplicationEx.class);
  }
}
