// Stand-in for the host IDE (not rebuilt): com.intellij.jam.reflect.JamMethodMeta.
package com.intellij.jam.reflect;

public class JamMethodMeta<T> {
}
