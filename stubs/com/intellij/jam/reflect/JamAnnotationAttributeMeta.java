// Stand-in for the host IDE (not rebuilt): com.intellij.jam.reflect.JamAnnotationAttributeMeta.
package com.intellij.jam.reflect;

public interface JamAnnotationAttributeMeta {
}
