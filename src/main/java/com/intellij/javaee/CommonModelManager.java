package com.intellij.javaee;

public interface CommonModelManager {
}
