// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.paths.PathReferenceManager.
package com.intellij.openapi.paths;

public interface PathReferenceManager {
}
