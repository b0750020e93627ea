package com.intellij.javaee.module.view.ejb.references;

public interface EjbReferenceSection {
}
