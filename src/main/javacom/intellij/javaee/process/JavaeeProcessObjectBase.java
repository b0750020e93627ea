package com.intellij.javaee.process;

public class JavaeeProcessObjectBase<T> {
}
