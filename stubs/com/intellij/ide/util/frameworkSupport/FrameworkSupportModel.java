// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.frameworkSupport.FrameworkSupportModel.
package com.intellij.ide.util.frameworkSupport;

public interface FrameworkSupportModel {
  default boolean isFrameworkSelected(java.lang.String p0) { return false; }
  default void setFrameworkComponentEnabled(java.lang.String providerId, boolean enabled) { }
}
