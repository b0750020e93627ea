package com.intellij.lang.aspectj.compiler;

public interface AjClassPathEntries {
}
