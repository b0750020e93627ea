package com.intellij.javaee.web;

public interface WebFacetContextProvider {
}
