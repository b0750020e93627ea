// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.ActionCallback.
package com.intellij.openapi.util;

public interface ActionCallback {
}
