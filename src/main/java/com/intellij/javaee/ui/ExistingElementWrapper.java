package com.intellij.javaee.ui;

public class ExistingElementWrapper<T> {
}
