/*
 * Adds the Java EE library jars to a module, and offers that as a quick fix. getJavaeeLibraryInfos
 * reads the library descriptions for one Java EE version from the bundled javaee.xml resource.
 * addJavaeeLibrary passes them to a libraries validator and runs the validator's quick fix when
 * the check fails. createAddJavaeeLibraryQuickFix picks the version from the module's SDK and
 * wraps it in AddJ2EEJarIntentionAction, whose applyFix calls back into addJavaeeLibrary.
 */
package com.intellij.javaee.module;

import com.intellij.codeInspection.IntentionAndQuickFixAction;
import com.intellij.facet.frameworks.LibrariesDownloadAssistant;
import com.intellij.facet.ui.FacetEditorsFactory;
import com.intellij.facet.ui.ValidationResult;
import com.intellij.facet.ui.libraries.FacetLibrariesValidator;
import com.intellij.facet.ui.libraries.LibraryInfo;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.JavaeeVersion;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.JavaSdk;
import com.intellij.openapi.projectRoots.JavaSdkVersion;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class JavaeeLibrariesUtil {

  private JavaeeLibrariesUtil() {
  }

  /**
   * Does nothing when the validator reports the libraries as present. Otherwise the quick fix is
   * given the root pane of the frame that WindowManager returns for the module's project.
   */
  public static void addJavaeeLibrary(Module module, JavaeeVersion javaeeVersion) {
    final FacetLibrariesValidator validator =
      FacetEditorsFactory.getInstance().createLibrariesValidator(getJavaeeLibraryInfos(javaeeVersion), module, javaeeVersion.getVersionTitle());
    final ValidationResult validationResult = validator.check();
    if (!validationResult.isOk()) {
      validationResult.getQuickFix().run(WindowManager.getInstance().getFrame(module.getProject()).getRootPane());
    }
  }

  public static IntentionAndQuickFixAction createAddJavaeeLibraryQuickFix(Module module, String familyName) {
    // The version is fixed when the fix is created, from the module SDK at that moment, so a later
    // SDK change does not alter an existing fix.
    return new AddJ2EEJarIntentionAction(module, familyName, getJavaeeVersion(ModuleRootManager.getInstance(module).getSdk()));
  }

  public static LibraryInfo[] getJavaeeLibraryInfos(final JavaeeVersion javaeeVersion) {
    // The assertion only runs when assertions are enabled; without them an empty array is returned
    // as is.
    LibraryInfo[] libs = LibrariesDownloadAssistant.getLibraryInfos(JavaeeVersion.class.getResource("/resources/versions/javaee.xml"), javaeeVersion.getVersionNumber());
    assert libs.length > 0;
    return libs;
  }

  @NotNull
  private static JavaeeVersion getJavaeeVersion(Sdk projectJdk) {
    // An SDK of 1.6 or newer gets Java EE 6, a 1.5 SDK Java EE 5. A missing or older SDK falls back to J2EE 1.4.
    final JavaeeVersion version = projectJdk == null ? JavaeeVersion.J2EE_1_4
                                  : JavaSdk.getInstance().isOfVersionOrHigher(projectJdk, JavaSdkVersion.JDK_1_6) ? JavaeeVersion.JAVAEE_6
                                  : JavaSdk.getInstance().isOfVersionOrHigher(projectJdk, JavaSdkVersion.JDK_1_5) ? JavaeeVersion.JAVAEE_5 : JavaeeVersion.J2EE_1_4;
    if (version == null) {
      throw new IllegalStateException("@NotNull method com/intellij/javaee/module/JavaeeLibrariesUtil.getJavaeeVersion must not return null");
    }
    return version;
  }

  /**
   * Quick fix that holds the module, a family name and the Java EE version chosen at creation; it
   * only stores them and delegates the work to addJavaeeLibrary.
   */
  private static class AddJ2EEJarIntentionAction extends IntentionAndQuickFixAction {
    private final Module myModule;
    private final String myFamilyName;
    private final JavaeeVersion myJavaeeVersion;

    public AddJ2EEJarIntentionAction(final Module module, final String familyName, final JavaeeVersion javaeeVersion) {
      myModule = module;
      myFamilyName = familyName;
      myJavaeeVersion = javaeeVersion;
    }

    @NotNull
    public String getName() {
      // The displayed text embeds the version title, so fixes for different versions read
      // differently even though equals ignores the version.
      final String message = J2EEBundle.message("intention.add.javaee.jar.text", myJavaeeVersion.getVersionTitle());
      if (message == null) {
        throw new IllegalStateException("@NotNull method com/intellij/javaee/module/JavaeeLibrariesUtil$AddJ2EEJarIntentionAction.getName must not return null");
      }
      return message;
    }

    @NotNull
    public String getFamilyName() {
      final String myFamilyName = this.myFamilyName;
      if (myFamilyName == null) {
        throw new IllegalStateException("@NotNull method com/intellij/javaee/module/JavaeeLibrariesUtil$AddJ2EEJarIntentionAction.getFamilyName must not return null");
      }
      return myFamilyName;
    }

    /**
     * startInWriteAction returns false, so addJavaeeLibrary and the validator's quick fix run
     * outside a write action.
     */
    public void applyFix(Project project, PsiFile file, Editor editor) {
      addJavaeeLibrary(myModule, myJavaeeVersion);
    }

    /**
     * Always offered once registered; JavaeeUnresolvedReferenceQuickFixProvider decides whether to
     * register it at all.
     */
    public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
      return true;
    }

    public boolean startInWriteAction() {
      return false;
    }

    /**
     * Equality uses only the module and the family name, not the version, and hashCode combines
     * the same two fields. Two fixes for one module and family are therefore equal even when their
     * versions differ.
     */
    public boolean equals(final Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      final AddJ2EEJarIntentionAction that = (AddJ2EEJarIntentionAction)o;

      if (!myFamilyName.equals(that.myFamilyName)) return false;
      if (!myModule.equals(that.myModule)) return false;

      return true;
    }

    public int hashCode() {
      int result = myModule.hashCode();
      result = 29 * result + myFamilyName.hashCode();
      return result;
    }
  }
}
