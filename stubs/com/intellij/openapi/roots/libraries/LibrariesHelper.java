// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.LibrariesHelper.
package com.intellij.openapi.roots.libraries;

public class LibrariesHelper {
}
