// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.DataConstants.
package com.intellij.openapi.actionSystem;

public class DataConstants {
  public static final String HELP_ID = "helpId";
  public static final String DOMINANT_HINT_AREA_RECTANGLE = "dominant.hint.rectangle";
  public static final String PROJECT = "project";
  public static final String MODULE = "module";
  public static final String VIRTUAL_FILE = "virtualFile";
  public static final String VIRTUAL_FILE_ARRAY = "virtualFileArray";
  public static final String PSI_ELEMENT = "psi.Element";
  public static final String PSI_FILE = "psi.File";
  public static final String NAVIGATABLE = "Navigatable";
  public static final String NAVIGATABLE_ARRAY = "NavigatableArray";
  public static final String DELETE_ELEMENT_PROVIDER = "deleteElementProvider";
}
