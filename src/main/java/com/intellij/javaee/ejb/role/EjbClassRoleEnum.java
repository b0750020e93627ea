package com.intellij.javaee.ejb.role;

public interface EjbClassRoleEnum {
}
