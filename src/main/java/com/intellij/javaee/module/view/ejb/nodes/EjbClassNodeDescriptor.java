package com.intellij.javaee.module.view.ejb.nodes;

public class EjbClassNodeDescriptor {
}
