// Stand-in for the host IDE (not rebuilt): com.intellij.conversion.ModuleSettings.
package com.intellij.conversion;

public interface ModuleSettings {
}
