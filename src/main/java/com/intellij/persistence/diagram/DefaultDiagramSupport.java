package com.intellij.persistence.diagram;

public class DefaultDiagramSupport {
}
