package com.intellij.lang.jspx;

public class JspFormattingPolicy {
}
