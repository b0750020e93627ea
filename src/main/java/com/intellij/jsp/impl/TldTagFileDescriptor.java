package com.intellij.jsp.impl;

public interface TldTagFileDescriptor {
}
