// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.Conditions.
package com.intellij.openapi.util;

public interface Conditions {
}
