package com.intellij.javaee;

public interface ResourceRegistrar {
}
