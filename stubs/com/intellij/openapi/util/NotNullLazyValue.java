// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.NotNullLazyValue.
package com.intellij.openapi.util;

public abstract class NotNullLazyValue<T> {
}
