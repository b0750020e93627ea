package com.intellij.jsf.model.xml.application;

public class MessageBundle {
}
