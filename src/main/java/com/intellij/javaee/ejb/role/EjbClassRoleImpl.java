package com.intellij.javaee.ejb.role;

public class EjbClassRoleImpl {
}
