// Stand-in for the host IDE (not rebuilt): com.intellij.jam.reflect.JamChildrenQuery.
package com.intellij.jam.reflect;

public interface JamChildrenQuery<T> {
}
