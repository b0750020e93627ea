package com.intellij.javaee.module.view;

public class JavaeeAbstractCreateAction<T, U> {
}
