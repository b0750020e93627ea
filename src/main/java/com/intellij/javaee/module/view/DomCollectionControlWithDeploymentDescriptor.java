package com.intellij.javaee.module.view;

public class DomCollectionControlWithDeploymentDescriptor<T> {
}
