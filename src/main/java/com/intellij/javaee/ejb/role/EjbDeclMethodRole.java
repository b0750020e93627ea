package com.intellij.javaee.ejb.role;

public interface EjbDeclMethodRole {
}
