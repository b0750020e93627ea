package com.intellij.javaee.module.view.ejb.editor;

public class EjbAsVirtualFileImpl {
}
