// Stand-in for the host IDE (not rebuilt): com.intellij.jam.JamSimpleReferenceConverter.
package com.intellij.jam;

public class JamSimpleReferenceConverter<T> {
}
