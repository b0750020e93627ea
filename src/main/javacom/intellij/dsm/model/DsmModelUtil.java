package com.intellij.dsm.model;

public class DsmModelUtil {
}
