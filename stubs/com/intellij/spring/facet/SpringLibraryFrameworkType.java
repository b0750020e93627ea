// Stand-in for the host IDE (not rebuilt): com.intellij.spring.facet.SpringLibraryFrameworkType.
package com.intellij.spring.facet;

public class SpringLibraryFrameworkType {
}
