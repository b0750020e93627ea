package com.intellij.jsf.model.xml.component;

public interface Property {
}
