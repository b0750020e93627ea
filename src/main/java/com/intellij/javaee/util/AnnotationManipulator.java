package com.intellij.javaee.util;

public interface AnnotationManipulator<T> {
}
