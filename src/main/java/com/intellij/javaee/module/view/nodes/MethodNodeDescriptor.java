package com.intellij.javaee.module.view.nodes;

public class MethodNodeDescriptor {
}
