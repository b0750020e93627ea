package com.intellij.jsf.toolWindow.tree.actions;

public class NodeTypesToggleAction {
}
