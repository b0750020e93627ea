// Stand-in for the host IDE (not rebuilt): com.intellij.jam.reflect.JamAnnotationArchetype.
package com.intellij.jam.reflect;

public class JamAnnotationArchetype {
}
