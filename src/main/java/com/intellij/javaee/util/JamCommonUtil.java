package com.intellij.javaee.util;

public class JamCommonUtil {
}
