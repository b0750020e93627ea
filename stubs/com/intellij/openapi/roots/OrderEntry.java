// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.OrderEntry.
package com.intellij.openapi.roots;

public interface OrderEntry {
}
