// Stand-in for the host IDE (not rebuilt): com.intellij.psi.CommonClassNames.
package com.intellij.psi;

public interface CommonClassNames {
  String JAVA_LANG_OBJECT = "java.lang.Object";
  String JAVA_LANG_STRING = "java.lang.String";
  String JAVA_LANG_CLASS = "java.lang.Class";
  String JAVA_UTIL_MAP = "java.util.Map";
  String JAVA_UTIL_LIST = "java.util.List";
  String JAVA_UTIL_COLLECTION = "java.util.Collection";
  String JAVA_UTIL_SET = "java.util.Set";

  String JAVA_LANG_ENUM = "java.lang.Enum";

  String JAVA_UTIL_DATE = "java.util.Date";
}
