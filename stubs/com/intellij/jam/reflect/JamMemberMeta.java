// Stand-in for the host IDE (not rebuilt): com.intellij.jam.reflect.JamMemberMeta.
package com.intellij.jam.reflect;

public class JamMemberMeta<T, U> {
}
