// Stand-in for the host IDE (not rebuilt): com.intellij.jam.reflect.JamAnnotationMeta.
package com.intellij.jam.reflect;

public class JamAnnotationMeta {
}
