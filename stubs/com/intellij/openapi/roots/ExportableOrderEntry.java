// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ExportableOrderEntry.
package com.intellij.openapi.roots;

public interface ExportableOrderEntry {
}
