// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.Key.
package com.intellij.openapi.util;

public class Key<T> {
}
