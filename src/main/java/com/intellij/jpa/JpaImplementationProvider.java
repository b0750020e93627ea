package com.intellij.jpa;

public interface JpaImplementationProvider {
}
