package com.intellij.javaee.application.facet;

public interface JavaeeApplicationFacet {
}
