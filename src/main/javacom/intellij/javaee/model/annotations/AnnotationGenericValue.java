package com.intellij.javaee.model.annotations;

public interface AnnotationGenericValue<T> {
}
