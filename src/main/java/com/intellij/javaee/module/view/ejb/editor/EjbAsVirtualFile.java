package com.intellij.javaee.module.view.ejb.editor;

public interface EjbAsVirtualFile {
}
