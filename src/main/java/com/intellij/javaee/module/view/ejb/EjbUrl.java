package com.intellij.javaee.module.view.ejb;

public interface EjbUrl {
}
