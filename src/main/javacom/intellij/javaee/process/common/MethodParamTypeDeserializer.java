package com.intellij.javaee.process.common;

public class MethodParamTypeDeserializer<T> {
}
