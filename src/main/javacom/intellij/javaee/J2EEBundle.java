package com.intellij.javaee;

public class J2EEBundle {
}
