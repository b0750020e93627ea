package com.intellij.jpa.actions;

public class GenerateEntityListenerMethods {
}
