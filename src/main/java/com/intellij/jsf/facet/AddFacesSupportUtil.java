package com.intellij.jsf.facet;

import com.intellij.javaee.model.xml.ParamValue;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.utils.FacesConfigUtils;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;

/**
 * Adds JSF to a web facet: creates its faces-config file and lists extra config files in
 * web.xml.
 */
public class AddFacesSupportUtil {
  public static final String CONFIG_FILES_PARAM = "javax.faces.CONFIG_FILES";
  public static final String DEFAULT_CONFIG_PATH = "/WEB-INF/faces-config.xml";

  private AddFacesSupportUtil() {
  }

  /**
   * Creates the faces-config file at the local path from the template of the version, inside a
   * write command. An existing file is kept as it is.
   */
  public static void createFacesConfigInWriteCommandAction(final WebFacet webFacet, @Nullable final String version, final String path) {
    // VFS changes need write access, which the write command grants while recording the change as
    // one undoable command.
    new WriteCommandAction.Simple(webFacet.getModule().getProject()) {
      protected void run() throws Throwable {
        createFacesConfig(version, path);
      }
    }.execute();
  }

  @Nullable
  static VirtualFile createFacesConfig(@Nullable String version, String path) throws IOException {
    final File file = new File(path);
    // An existing file is returned without being overwritten; the lookup can give null when the
    // VFS has not yet seen the file.
    if (file.exists()) return LocalFileSystem.getInstance().findFileByPath(file.getPath());
    final File parent = file.getParentFile();
    // A path without a parent directory gives null, and so does a directory that cannot be made.
    final VirtualFile directory = parent == null ? null : VfsUtil.createDirectoryIfMissing(parent.getPath());
    if (directory == null) return null;
    final VirtualFile config = directory.createChildData(AddFacesSupportUtil.class, file.getName());
    VfsUtil.saveText(config, JsfCommonUtils.getFacesConfigTemplateText(version));
    return config;
  }

  /**
   * Lists the file under its web path in web.xml's javax.faces.CONFIG_FILES context parameter.
   * The default /WEB-INF/faces-config.xml is read without being listed.
   */
  public static void write2WebXml(@Nullable WebFacet webFacet, VirtualFile file) {
    // Without a web.xml root there is nowhere to add the parameter.
    if (webFacet == null || webFacet.getRoot() == null) return;
    final PsiFile psiFile = PsiManager.getInstance(webFacet.getModule().getProject()).findFile(file);
    final String webPath = psiFile == null ? null : WebUtil.getWebUtil().getWebPath(psiFile);
    // A file outside the web roots has no web path and is not listed.
    if (webPath == null || DEFAULT_CONFIG_PATH.equals(webPath)) return;

    ParamValue param = FacesConfigUtils.getJsfContextParameter(webFacet, CONFIG_FILES_PARAM);
    // "/WEB-INF/a.xml" listed and "/WEB-INF/b.xml" added gives "/WEB-INF/a.xml,/WEB-INF/b.xml".
    final String newValue = addConfigFile(param == null ? null : param.getParamValue().getValue(), webPath);
    // null means the path is already listed, so web.xml is left as it is.
    if (newValue == null) return;
    // The context parameter is created only when there is a value to write into it.
    if (param == null) {
      final WebApp root = webFacet.getRoot();
      param = root.addContextParam();
      param.getParamName().setValue(CONFIG_FILES_PARAM);
    }
    param.getParamValue().setValue(newValue);
  }

  /**
   * The comma separated list of config files with the path added at its end, or null when the
   * list already holds the path.
   */
  @Nullable
  static String addConfigFile(@Nullable String configFiles, String path) {
    // A missing or blank list becomes just the path, with no leading comma.
    if (configFiles == null || configFiles.trim().length() == 0) return path;
    for (String listed : configFiles.split(",")) {
      // Entries are compared trimmed, so " /WEB-INF/b.xml" in the list matches "/WEB-INF/b.xml".
      if (listed.trim().equals(path)) return null;
    }
    // Whitespace around the whole list is dropped, but the spacing between entries is kept.
    return configFiles.trim() + "," + path;
  }
}
