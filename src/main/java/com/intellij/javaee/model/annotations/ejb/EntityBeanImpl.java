package com.intellij.javaee.model.annotations.ejb;

public class EntityBeanImpl {
}
