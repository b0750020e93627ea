package com.intellij.jsf.model.xml.classChoosers;

public class ManagedBeanTypeChooser {
}
