package com.intellij.javaee.module.view.ejb.moduleLevel;

public class EditEjbRelationshipDialog {
}
