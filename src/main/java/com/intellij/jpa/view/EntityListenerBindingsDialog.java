package com.intellij.jpa.view;

public class EntityListenerBindingsDialog {
}
