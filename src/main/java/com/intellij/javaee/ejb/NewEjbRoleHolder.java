package com.intellij.javaee.ejb;

public interface NewEjbRoleHolder {
}
