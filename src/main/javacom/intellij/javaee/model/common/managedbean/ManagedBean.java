package com.intellij.javaee.model.common.managedbean;

public @interface ManagedBean {
}
