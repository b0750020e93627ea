package com.intellij.javaee.ui;

public class NewElementWrapper<T> {
}
