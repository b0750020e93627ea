// Stand-in for the host IDE (not rebuilt): com.intellij.ide.fileTemplates.FileTemplateGroupDescriptor.
package com.intellij.ide.fileTemplates;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A named group of file templates (and of other groups). */
public class FileTemplateGroupDescriptor extends FileTemplateDescriptor {
  private final String myTitle;
  private final List<FileTemplateDescriptor> myTemplates = new ArrayList<FileTemplateDescriptor>();

  public FileTemplateGroupDescriptor(String title, javax.swing.Icon icon, FileTemplateDescriptor... templates) {
    super(null, icon);
    myTitle = title;
    myTemplates.addAll(Arrays.asList(templates));
  }

  public String getTitle() {
    return myTitle;
  }

  public void addTemplate(FileTemplateDescriptor descriptor) {
    myTemplates.add(descriptor);
  }

  public FileTemplateDescriptor[] getTemplates() {
    return myTemplates.toArray(new FileTemplateDescriptor[myTemplates.size()]);
  }
}
