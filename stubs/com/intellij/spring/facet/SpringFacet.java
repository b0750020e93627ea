// Stand-in for the host IDE (not rebuilt): com.intellij.spring.facet.SpringFacet.
package com.intellij.spring.facet;

public interface SpringFacet {
}
