// Stand-in for the host IDE (not rebuilt): com.intellij.jam.reflect.JamTypeAttributeMeta.
package com.intellij.jam.reflect;

public interface JamTypeAttributeMeta {
}
