package com.intellij.javaee.util;

public class AnnotationTextUtil {
}
