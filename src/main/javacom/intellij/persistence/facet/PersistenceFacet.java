package com.intellij.persistence.facet;

public interface PersistenceFacet {
}
