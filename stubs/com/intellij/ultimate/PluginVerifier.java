// Stand-in for the host IDE (not rebuilt): com.intellij.ultimate.PluginVerifier.
package com.intellij.ultimate;

public interface PluginVerifier {

  /** The host checks that the plug-in may run; without a verifier it may not. */
  static void verifyUltimatePlugin(UltimateVerifier verifier) {
    if (verifier == null) throw new IllegalStateException("Plugin verification failed");
  }
}
