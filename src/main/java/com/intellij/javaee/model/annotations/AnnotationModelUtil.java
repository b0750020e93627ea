package com.intellij.javaee.model.annotations;

public class AnnotationModelUtil {
}
