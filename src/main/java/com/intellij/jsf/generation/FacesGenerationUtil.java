/*
 * Generates one list page per entity inside a single write command. generateFacesPages first walks
 * or creates the target folder below the web root. It then derives each page name from the bean
 * name and writes the text from createPageText, returning the files in the entities' iteration
 * order. getBeanName feeds both the file name and the page's value expression, so the two stay in
 * step.
 */
package com.intellij.jsf.generation;

import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Writes one JSF list page per chosen entity: a data table with a column per persistent attribute,
 * read from the managed bean "&lt;entity&gt;List" (its "items").
 */
public class FacesGenerationUtil {

  /** Where the pages go: a folder (created when missing) under a web root. */
  public static class GenerateSettings {
    private final Project myProject;
    private final VirtualFile myWebRoot;
    /**
     * Slash-separated path relative to the web root; null or empty means the web root itself.
     */
    private final String myFolder;

    public GenerateSettings(Project project, VirtualFile webRoot, String folder) {
      myProject = project;
      myWebRoot = webRoot;
      myFolder = folder;
    }

    public Project getProject() { return myProject; }
    public VirtualFile getWebRoot() { return myWebRoot; }
    public String getFolder() { return myFolder; }
  }

  /** An entity to generate a page for: its name and its attributes' names. */
  public static class EntityInfo {
    private final String myName;
    /**
     * Attribute names in the column order of the generated table; each one becomes both a header
     * text and the item property the column reads.
     */
    private final List<String> myAttributes;

    public EntityInfo(String name, List<String> attributes) {
      myName = name;
      myAttributes = attributes;
    }

    public String getName() { return myName; }
    public List<String> getAttributes() { return myAttributes; }
  }

  private FacesGenerationUtil() {
  }

  /** Writes (or overwrites) the pages; returns the files written. */
  public static List<VirtualFile> generateFacesPages(final GenerateSettings settings, final Collection<EntityInfo> entityInfos) {
    // Creating folders and writing files need a write action, and the command makes the whole
    // generation one undoable step.
    return new WriteCommandAction<List<VirtualFile>>(settings.getProject()) {
      protected void run(Result<List<VirtualFile>> result) throws Throwable {
        VirtualFile dir = settings.getWebRoot();
        // Example: the folder "pages//list/" splits into "pages", "" and "list", because split
        // drops trailing empty strings. The empty segment is skipped, and webRoot/pages/list is
        // reused or created.
        for (String name : StringUtil.notNullize(settings.getFolder()).split("/")) {
          if (name.length() == 0) continue;
          VirtualFile child = dir.findChild(name);
          dir = child != null ? child : dir.createChildDirectory(this, name);
        }
        final List<VirtualFile> files = new ArrayList<VirtualFile>();
        for (EntityInfo info : entityInfos) {
          final String pageName = getPageName(info);
          VirtualFile file = dir.findChild(pageName);
          // An existing page is kept as a file but its whole text is replaced by saveText, not
          // merged.
          if (file == null) file = dir.createChildData(this, pageName);
          VfsUtil.saveText(file, createPageText(info));
          files.add(file);
        }
        // The command's result carries the list out, and getResultObject hands it to the caller.
        result.setResult(files);
      }
    }.execute().getResultObject();
  }

  public static String getBeanName(EntityInfo info) {
    // Example: entity "Customer" gives bean "customerList".
    return StringUtil.decapitalize(info.getName()) + "List";
  }

  public static String getPageName(EntityInfo info) {
    // Gives "customerList.jsp". Entities whose names differ only in the case of the first letter
    // map to the same page, so the later one overwrites it and the file appears twice in the
    // result.
    return getBeanName(info) + ".jsp";
  }

  public static String createPageText(EntityInfo info) {
    final StringBuilder text = new StringBuilder();
    text.append("<%@ taglib uri=\"http://java.sun.com/jsf/core\" prefix=\"f\" %>\n");
    text.append("<%@ taglib uri=\"http://java.sun.com/jsf/html\" prefix=\"h\" %>\n");
    text.append("<f:view>\n<html>\n<head><title>").append(info.getName()).append(" List</title></head>\n<body>\n<h:form>\n");
    // The table iterates #{customerList.items} for the example entity and names each row "item",
    // the variable the column expressions below read.
    text.append("  <h:dataTable value=\"#{").append(getBeanName(info)).append(".items}\" var=\"item\">\n");
    // An entity with no attributes gives a table with no columns.
    for (String attribute : info.getAttributes()) {
      text.append("    <h:column>\n");
      text.append("      <f:facet name=\"header\"><h:outputText value=\"").append(attribute).append("\"/></f:facet>\n");
      // For the attribute "name" this writes value="#{item.name}".
      text.append("      <h:outputText value=\"#{item.").append(attribute).append("}\"/>\n");
      text.append("    </h:column>\n");
    }
    text.append("  </h:dataTable>\n</h:form>\n</body>\n</html>\n</f:view>\n");
    return text.toString();
  }
}
