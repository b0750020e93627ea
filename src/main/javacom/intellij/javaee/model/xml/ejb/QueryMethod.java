package com.intellij.javaee.model.xml.ejb;

public interface QueryMethod {
}
