// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.Ref.
package com.intellij.openapi.util;

public class Ref<T> {
}
