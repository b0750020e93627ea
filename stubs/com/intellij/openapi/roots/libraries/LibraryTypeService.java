// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.LibraryTypeService.
package com.intellij.openapi.roots.libraries;

public interface LibraryTypeService {
}
