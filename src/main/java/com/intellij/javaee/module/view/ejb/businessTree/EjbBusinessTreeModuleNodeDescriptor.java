package com.intellij.javaee.module.view.ejb.businessTree;

public class EjbBusinessTreeModuleNodeDescriptor {
}
