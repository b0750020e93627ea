package com.intellij.jsp.impl;

public class TldTagDescriptorImpl {
}
