package com.intellij.javaee.module.view.common;

public class InheritedClassBrowseButtonListener {
}
