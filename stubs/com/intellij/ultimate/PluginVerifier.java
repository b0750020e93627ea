// Stand-in for the host IDE (not rebuilt): com.intellij.ultimate.PluginVerifier.
package com.intellij.ultimate;

public interface PluginVerifier {
}
