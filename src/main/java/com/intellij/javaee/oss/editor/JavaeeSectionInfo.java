package com.intellij.javaee.oss.editor;

/**
 * One column of a JavaeeSection's table.
 */
public abstract class JavaeeSectionInfo<T> {
}
