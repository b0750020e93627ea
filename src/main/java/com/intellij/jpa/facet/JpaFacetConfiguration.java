package com.intellij.jpa.facet;

public interface JpaFacetConfiguration {
}
