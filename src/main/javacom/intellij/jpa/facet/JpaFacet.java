package com.intellij.jpa.facet;

public interface JpaFacet {
}
