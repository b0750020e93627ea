package com.intellij.javaee.module.view.ejb.ejbLevel;

public interface EjbClassesPropertiesDialog {
}
