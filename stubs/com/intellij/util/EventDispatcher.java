// Stand-in for the host IDE (not rebuilt): com.intellij.util.EventDispatcher.
package com.intellij.util;

public interface EventDispatcher<T> {
}
