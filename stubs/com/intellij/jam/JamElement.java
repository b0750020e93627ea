// Stand-in for the host IDE (not rebuilt): com.intellij.jam.JamElement.
package com.intellij.jam;

public interface JamElement {
}
