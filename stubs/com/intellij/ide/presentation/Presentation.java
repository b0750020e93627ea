// Stand-in for the host IDE (not rebuilt): com.intellij.ide.presentation.Presentation.
package com.intellij.ide.presentation;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface Presentation {
  String typeName() default "";
  String icon() default "";
  Class<? extends PresentationProvider> provider() default PresentationProvider.class;
}
