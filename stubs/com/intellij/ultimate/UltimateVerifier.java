// Stand-in for the host IDE (not rebuilt): com.intellij.ultimate.UltimateVerifier.
package com.intellij.ultimate;

public interface UltimateVerifier {
}
