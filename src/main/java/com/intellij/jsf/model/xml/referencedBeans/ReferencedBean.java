package com.intellij.jsf.model.xml.referencedBeans;

public interface ReferencedBean {
}
