package com.intellij.javaee.module.view.ejb.ejbLevel.viewlets;

public class EjbGeneralViewlets {
}
