package com.intellij.jpa;

public interface ORMHelperRegistry {
}
