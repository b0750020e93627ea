package com.intellij.jsf.references.libraries;

public interface JsfComponentLibraryReferenceProvider {
}
