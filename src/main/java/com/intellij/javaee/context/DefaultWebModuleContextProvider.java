package com.intellij.javaee.context;

public interface DefaultWebModuleContextProvider {
}
