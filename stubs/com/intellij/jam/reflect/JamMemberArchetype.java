// Stand-in for the host IDE (not rebuilt): com.intellij.jam.reflect.JamMemberArchetype.
package com.intellij.jam.reflect;

public class JamMemberArchetype<T, U> {
}
