package com.intellij.javaee.model.common;

public interface JavaeeModelElement {
}
