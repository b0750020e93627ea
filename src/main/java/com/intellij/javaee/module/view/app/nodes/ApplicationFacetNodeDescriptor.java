package com.intellij.javaee.module.view.app.nodes;

public class ApplicationFacetNodeDescriptor {
}
