package com.intellij.rt.jasper2;

public class LineReader {
}
