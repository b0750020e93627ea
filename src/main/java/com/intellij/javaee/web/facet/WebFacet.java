package com.intellij.javaee.web.facet;

public interface WebFacet {
}
