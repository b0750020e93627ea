package com.intellij.javaee.model;

public interface EjbRootDescriptor {
}
