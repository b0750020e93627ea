package com.intellij.javaee;

public class NewAbstractDataHolder {
}
