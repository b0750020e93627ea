// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ModuleSourceOrderEntry.
package com.intellij.openapi.roots;

public interface ModuleSourceOrderEntry {
}
