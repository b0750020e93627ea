package com.intellij.javaee;

public class EjbDataHolder {
}
