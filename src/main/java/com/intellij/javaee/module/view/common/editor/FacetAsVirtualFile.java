package com.intellij.javaee.module.view.common.editor;

public interface FacetAsVirtualFile {
}
