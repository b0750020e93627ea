// Stand-in for the host IDE (not rebuilt): com.intellij.jam.JamStringAttributeElement.
package com.intellij.jam;

public interface JamStringAttributeElement<T> {
}
