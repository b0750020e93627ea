// Stand-in for the host IDE (not rebuilt): com.intellij.jam.JamClassAttributeElement.
package com.intellij.jam;

public interface JamClassAttributeElement {
}
