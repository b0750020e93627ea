package com.intellij.javaee.ejb.inspections;

public class EjbHighlightUtil {
}
