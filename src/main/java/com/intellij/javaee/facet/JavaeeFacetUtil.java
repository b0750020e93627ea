package com.intellij.javaee.facet;

public class JavaeeFacetUtil {
}
