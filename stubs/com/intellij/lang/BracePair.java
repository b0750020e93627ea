// Stand-in for the host IDE (not rebuilt): com.intellij.lang.BracePair.
package com.intellij.lang;

public class BracePair {
}
