package com.intellij.javaee.model;

public class JavaeePersistenceORMResolveConverters {
}
