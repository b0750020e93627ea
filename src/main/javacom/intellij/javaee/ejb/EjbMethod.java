package com.intellij.javaee.ejb;

public interface EjbMethod {
}
