package com.intellij.jsf.model.xml.managedBeans.propertyValue;

public interface ValuableProperty {
}
