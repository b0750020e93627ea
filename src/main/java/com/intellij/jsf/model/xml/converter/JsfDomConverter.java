package com.intellij.jsf.model.xml.converter;

public interface JsfDomConverter {
}
