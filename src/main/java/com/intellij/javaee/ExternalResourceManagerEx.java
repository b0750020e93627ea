package com.intellij.javaee;

public interface ExternalResourceManagerEx {
}
