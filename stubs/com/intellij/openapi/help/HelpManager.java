// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.help.HelpManager.
package com.intellij.openapi.help;

public interface HelpManager {
}
