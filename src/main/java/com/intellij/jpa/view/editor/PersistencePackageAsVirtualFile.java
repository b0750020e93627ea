package com.intellij.jpa.view.editor;

public interface PersistencePackageAsVirtualFile {
}
