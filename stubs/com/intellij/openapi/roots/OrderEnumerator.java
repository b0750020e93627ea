// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.OrderEnumerator.
package com.intellij.openapi.roots;

public interface OrderEnumerator {
}
