package com.intellij.lang.aspectj.parsing;

public interface AspectJElementType {
}
