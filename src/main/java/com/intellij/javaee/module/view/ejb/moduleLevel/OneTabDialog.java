package com.intellij.javaee.module.view.ejb.moduleLevel;

public class OneTabDialog<T> {
}
