package com.intellij.javaee.module.view.ejb.moduleLevel.viewlets;

public class EjbModuleGeneralViewlets {
}
