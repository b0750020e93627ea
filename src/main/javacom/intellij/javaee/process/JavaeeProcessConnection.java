package com.intellij.javaee.process;

public class JavaeeProcessConnection {
}
