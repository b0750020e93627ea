// Stand-in for the host IDE (not rebuilt): com.intellij.jam.reflect.JamAttributeMeta.
package com.intellij.jam.reflect;

public interface JamAttributeMeta<T> {
}
