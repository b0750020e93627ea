package com.intellij.javaee.managedbean;

public interface ManagedBeanService {
}
