// Stand-in for the host IDE (not rebuilt): com.intellij.ultimate.PluginVerifier.
package com.intellij.ultimate;

public interface PluginVerifier {

  /** The host's plug-in (edition) check: this stand-in host has no edition that may run the plug-in, so it refuses every verifier. */
  static void verifyUltimatePlugin(UltimateVerifier verifier) {
    throw new PluginRefusedException("refused by the plug-in check");
  }

  /** What the check throws when it refuses. */
  class PluginRefusedException extends RuntimeException {
    public PluginRefusedException(String message) {
      super(message);
    }
  }
}
