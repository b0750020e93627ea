// Stand-in for the host IDE (not rebuilt): com.intellij.jam.reflect.JamClassMeta.
package com.intellij.jam.reflect;

public class JamClassMeta<T> {
}
