package com.intellij.javaee;

public class ResourceRegistrarImpl {
}
