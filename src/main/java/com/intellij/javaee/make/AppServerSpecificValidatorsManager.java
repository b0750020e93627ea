package com.intellij.javaee.make;

public interface AppServerSpecificValidatorsManager {
}
