/*
 * Maps a JSF configuration version string to one of four faces-config templates and renders that
 * template's text. It also registers those templates, plus the Facelets, JSP and composite
 * component page templates, in one file template group. getVersion resolves the string by prefix
 * against a static table that is filled once in the static initializer, falling back to 2.0.
 * getFacesConfigTemplateText then fetches the J2EE template under the enum's template name and
 * renders it with the default properties, so that name must match the one registered by
 * getFileTemplatesDescriptor.
 */
package com.intellij.jsf.utils;

import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateDescriptor;
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptor;
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.jsf.composite.CompositeComponentQuickFixProvider;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.jsf.ui.FacesIcons;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.util.containers.hash.HashMap;

import java.io.IOException;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FacesConfigTemplateManager implements FileTemplateGroupDescriptorFactory {

  /**
   * Each constant pairs a template file name, used both to register and to fetch the template,
   * with the version label returned by getVersionName.
   */
  public static enum FacesConfigVersion {
    VERSION_1_0("faces-config.1_0.xml", "1.0"),
    VERSION_1_1("faces-config.1_1.xml", "1.1"),
    VERSION_1_2("faces-config.1_2.xml", "1.2"),
    VERSION_2_0("faces-config.2_0.xml", "2.0");
    private final String myTemplateName;
    private final String myVersionName;

    FacesConfigVersion(final String templateName, final String versionName) {
      myTemplateName = templateName;
      myVersionName = versionName;
    }

    public String getVersionName() {
      return myVersionName;
    }
  }

  @NonNls public static final FacesConfigVersion DEFAULT_FACES_VERSION = FacesConfigVersion.VERSION_2_0;
  @NonNls
  public static final String FACELETS_TEMPLATE_NAME = "facelets.xhtml";
  @NonNls
  public static final String FACES_JSP_TEMPLATE_NAME = "faces.jsp";
  /**
   * Keys cover both the dotted and underscored spellings, and all are distinct three-character
   * strings, so a version string starts with at most one of them and the HashMap's iteration order
   * cannot change the result.
   */
  private static Map<String, FacesConfigVersion> myVersions = new HashMap<String, FacesConfigVersion>();

  static {
    myVersions.put("2.0", FacesConfigVersion.VERSION_2_0);
    myVersions.put("2_0", FacesConfigVersion.VERSION_2_0);
    myVersions.put("1.2", FacesConfigVersion.VERSION_1_2);
    myVersions.put("1_2", FacesConfigVersion.VERSION_1_2);
    myVersions.put("1.1", FacesConfigVersion.VERSION_1_1);
    myVersions.put("1_1", FacesConfigVersion.VERSION_1_1);
    myVersions.put("1.0", FacesConfigVersion.VERSION_1_0);
    myVersions.put("1_0", FacesConfigVersion.VERSION_1_0);
  }

  /**
   * Registers one template per FacesConfigVersion, followed by the Facelets and JSP page
   * templates and the composite component template. getFacesConfigTemplateText later looks these up by the same names.
   */
  public FileTemplateGroupDescriptor getFileTemplatesDescriptor() {
    final FileTemplateGroupDescriptor group =
        new FileTemplateGroupDescriptor(FacesBundle.message("template.group.jsf.config.files.title"), FacesIcons.FACES_CONFIG_ICON);
    for (FacesConfigVersion version : FacesConfigVersion.values()) {
      group.addTemplate(new FileTemplateDescriptor(version.myTemplateName, FacesIcons.FACES_FILE_TYPE_ICON));
    }
    group.addTemplate(new FileTemplateDescriptor(FACELETS_TEMPLATE_NAME, StdFileTypes.XHTML.getIcon()));
    group.addTemplate(new FileTemplateDescriptor(FACES_JSP_TEMPLATE_NAME, StdFileTypes.JSP.getIcon()));
    group.addTemplate(new FileTemplateDescriptor(CompositeComponentQuickFixProvider.COMPOSITE_COMPONENT_TEMPLATE_NAME, StdFileTypes.XHTML.getIcon()));
    return group;
  }

  @NotNull
  public static String getFacesConfigTemplateText(@Nullable String version) throws IOException {
    final FacesConfigVersion ver = getVersion(version);

    // Reads the template through getJ2eeTemplate, so lookup depends on the same name that
    // getFileTemplatesDescriptor registered.
    final FileTemplate template = FileTemplateManager.getInstance().getJ2eeTemplate(ver.myTemplateName);
    final String ret = template.getText(FileTemplateManager.getInstance().getDefaultProperties());
    return ret;
  }

  @NotNull
  private static FacesConfigVersion getVersion(@Nullable final String version) {
    if (version != null) {
      for (String templateVersion : myVersions.keySet()) {
        // Prefix match: "2.0.1" and "1_2-beta" resolve to 2.0 and 1.2, while "2.1", "12" or null
        // fall through to DEFAULT_FACES_VERSION.
        if (version.startsWith(templateVersion)) {
          return FacesConfigTemplateManager.myVersions.get(templateVersion);
        }
      }
    }

    return DEFAULT_FACES_VERSION;
  }
}
