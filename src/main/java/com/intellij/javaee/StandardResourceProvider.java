package com.intellij.javaee;

public interface StandardResourceProvider {
}
