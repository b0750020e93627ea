package com.intellij.javaee.oss;

public class JavaeeBundle {
}
