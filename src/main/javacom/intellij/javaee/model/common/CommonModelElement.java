package com.intellij.javaee.model.common;

public class CommonModelElement {
}
