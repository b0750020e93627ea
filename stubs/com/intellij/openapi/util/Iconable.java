// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.Iconable.
package com.intellij.openapi.util;

public interface Iconable {
  int ICON_FLAG_VISIBILITY = 1;
  int ICON_FLAG_READ_STATUS = 2;
  int ICON_FLAG_OPEN = 4;
  int ICON_FLAG_CLOSED = 8;
  javax.swing.Icon getIcon(int flags);

  @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.SOURCE)
  @interface IconFlags {
  }
}
