package com.intellij.javaee.ejb;

public class EjbUtil {
}
