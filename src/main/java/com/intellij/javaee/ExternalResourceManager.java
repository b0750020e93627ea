package com.intellij.javaee;

public interface ExternalResourceManager {
}
