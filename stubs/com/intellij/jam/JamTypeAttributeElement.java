// Stand-in for the host IDE (not rebuilt): com.intellij.jam.JamTypeAttributeElement.
package com.intellij.jam;

public interface JamTypeAttributeElement {
}
