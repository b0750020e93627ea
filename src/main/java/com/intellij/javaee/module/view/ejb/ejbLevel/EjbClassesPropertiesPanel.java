package com.intellij.javaee.module.view.ejb.ejbLevel;

public class EjbClassesPropertiesPanel {
}
