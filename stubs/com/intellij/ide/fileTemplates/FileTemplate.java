// Stand-in for the host IDE (not rebuilt): com.intellij.ide.fileTemplates.FileTemplate.
package com.intellij.ide.fileTemplates;

public interface FileTemplate {
  default String getText() { return ""; }
  /** The extension of the files made from it (without the dot). */
  default String getExtension() { return ""; }
  /** The template text with its variables (${NAME}, #foreach ...) filled from the properties. */
  default String getText(java.util.Properties properties) throws java.io.IOException {
    java.util.Map<Object, Object> attributes = new java.util.HashMap<Object, Object>();
    for (String name : properties.stringPropertyNames()) attributes.put(name, properties.getProperty(name));
    return getText(attributes);
  }
  /** The template is a Velocity template, as the host's are; a variable with no value stays as written. */
  default String getText(java.util.Map attributes) throws java.io.IOException {
    java.io.StringWriter out = new java.io.StringWriter();
    try {
      org.apache.velocity.app.Velocity.evaluate(new org.apache.velocity.VelocityContext(new java.util.HashMap<String, Object>(attributes)), out, "template", getText());
    }
    catch (org.apache.velocity.exception.VelocityException e) {
      throw new java.io.IOException(e);
    }
    return out.toString();
  }
}
