package com.intellij.javaee.model.xml.impl;

public class BaseImpl {
}
