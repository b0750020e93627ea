// Stand-in for the host IDE (not rebuilt): com.intellij.jam.reflect.JamEnumAttributeMeta.
package com.intellij.jam.reflect;

public interface JamEnumAttributeMeta {
}
