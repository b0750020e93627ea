// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.Comparing.
package com.intellij.openapi.util;

public interface Comparing {
}
