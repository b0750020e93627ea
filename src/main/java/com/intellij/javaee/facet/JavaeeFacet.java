package com.intellij.javaee.facet;

public interface JavaeeFacet {
}
