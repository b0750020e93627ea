package com.intellij.javaee.model.common.ejb;

public class EjbCommonModelUtil {
}
