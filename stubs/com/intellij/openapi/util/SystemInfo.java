// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.SystemInfo.
package com.intellij.openapi.util;

public interface SystemInfo {
}
