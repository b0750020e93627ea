// Stand-in for the host IDE (not rebuilt): com.intellij.jam.JamPomTarget.
package com.intellij.jam;

public class JamPomTarget {
}
