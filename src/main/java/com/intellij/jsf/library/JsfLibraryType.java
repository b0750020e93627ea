package com.intellij.jsf.library;

public interface JsfLibraryType {
}
