package com.intellij.javaee.model;

public interface RelationshipEntityBeanResolveConverter {
}
