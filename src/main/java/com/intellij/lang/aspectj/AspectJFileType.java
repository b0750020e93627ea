package com.intellij.lang.aspectj;

public interface AspectJFileType {
}
