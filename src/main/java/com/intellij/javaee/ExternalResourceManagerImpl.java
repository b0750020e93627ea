package com.intellij.javaee;

public class ExternalResourceManagerImpl {
}
