package com.intellij.jpa.model.xml.impl.converters;

public interface ClassConverterBase {
}
