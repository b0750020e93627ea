package com.intellij.javaee.ui;

public interface DialogElementWrapper<T> {
}
