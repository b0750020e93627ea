package com.intellij.javaee.facet;

public class JavaeeFacetConfigurationBase {
}
