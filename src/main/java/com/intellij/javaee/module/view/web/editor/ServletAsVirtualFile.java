package com.intellij.javaee.module.view.web.editor;

public interface ServletAsVirtualFile {
}
