// Stand-in for the host IDE (not rebuilt): com.intellij.jam.reflect.JamStringAttributeMeta.
package com.intellij.jam.reflect;

public interface JamStringAttributeMeta {
}
