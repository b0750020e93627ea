package com.intellij.lang.aspectj.index.file;

public interface InterTypeDeclarationIndex {
}
