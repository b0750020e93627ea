// Stand-in for the host IDE (not rebuilt): com.intellij.jam.JamConverter.
package com.intellij.jam;

public class JamConverter<T> {
}
