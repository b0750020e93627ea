// Stand-in for the host IDE (not rebuilt): com.intellij.jam.JamChief.
package com.intellij.jam;

public interface JamChief {
}
