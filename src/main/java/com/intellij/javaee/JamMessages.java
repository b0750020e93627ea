package com.intellij.javaee;

public class JamMessages {
}
