package com.intellij.javaee.module.view.common.attributes;

public class SpacerColumnInfo {
}
