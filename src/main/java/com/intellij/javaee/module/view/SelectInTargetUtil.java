package com.intellij.javaee.module.view;

public class SelectInTargetUtil {
}
