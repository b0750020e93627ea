package com.intellij.javaee.ejb.role;

public interface EjbClassRole {
}
