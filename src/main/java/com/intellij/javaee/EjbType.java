package com.intellij.javaee;

public interface EjbType {
}
