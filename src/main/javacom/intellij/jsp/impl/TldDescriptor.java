package com.intellij.jsp.impl;

public interface TldDescriptor {
}
