// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.paths.PathReferenceProvider.
package com.intellij.openapi.paths;

public interface PathReferenceProvider {
}
