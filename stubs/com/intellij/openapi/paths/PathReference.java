// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.paths.PathReference.
package com.intellij.openapi.paths;

public class PathReference {
}
