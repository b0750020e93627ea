// Stand-in for the host IDE (not rebuilt): com.intellij.jam.JamSimpleReference.
package com.intellij.jam;

public class JamSimpleReference<T> {
}
