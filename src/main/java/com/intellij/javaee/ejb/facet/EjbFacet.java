package com.intellij.javaee.ejb.facet;

public interface EjbFacet {
}
