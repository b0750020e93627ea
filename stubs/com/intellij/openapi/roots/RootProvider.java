// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.RootProvider.
package com.intellij.openapi.roots;

public interface RootProvider {
  String[] getUrls(OrderRootType rootType);
}
