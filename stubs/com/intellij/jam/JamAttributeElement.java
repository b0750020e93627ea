// Stand-in for the host IDE (not rebuilt): com.intellij.jam.JamAttributeElement.
package com.intellij.jam;

public interface JamAttributeElement<T> {
}
