// Stand-in for the host IDE (not rebuilt): com.intellij.jam.reflect.JamClassAttributeMeta.
package com.intellij.jam.reflect;

public interface JamClassAttributeMeta {
}
