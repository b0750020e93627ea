// Stand-in for the host IDE (not rebuilt): com.intellij.jam.JamEnumAttributeElement.
package com.intellij.jam;

public interface JamEnumAttributeElement<T> {
}
