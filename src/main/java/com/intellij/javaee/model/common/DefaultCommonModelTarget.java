package com.intellij.javaee.model.common;

public class DefaultCommonModelTarget {
}
