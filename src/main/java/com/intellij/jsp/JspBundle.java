package com.intellij.jsp;

public class JspBundle {
}
