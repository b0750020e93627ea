/*
 * Configures the library-roots editor for JavaScript libraries: how each root kind is labelled,
 * which files the chooser offers, how roots are found inside a chosen directory, and which attach
 * buttons appear. Release (CLASSES) and debug (SOURCES) roots are split by whether the provider
 * reports a file as compact, and directory walks recurse, keeping only files whose extension the
 * provider accepts. The attach-from buttons store a documentation URL from the first recognized
 * framework in myDefaultDocUrl. The documentation URL and download buttons later read it, falling
 * back to scanning the library editor's files when it is still null.
 */
package com.intellij.lang.javascript.library;

import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.library.icons.JSLibraryIcons;
import com.intellij.lang.javascript.library.ui.JSScriptingContextProvider;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectBundle;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.projectRoots.ui.Util;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.libraries.ui.AttachRootButtonDescriptor;
import com.intellij.openapi.roots.libraries.ui.LibraryRootsComponentDescriptor;
import com.intellij.openapi.roots.libraries.ui.OrderRootTypePresentation;
import com.intellij.openapi.roots.libraries.ui.RootDetector;
import com.intellij.openapi.roots.ui.configuration.libraryEditor.LibraryEditor;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.webcore.ScriptingFrameworkDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLibraryRootsComponentDescriptor extends LibraryRootsComponentDescriptor {
  /**
   * Shared by all inner classes for labels, extension checks, compactness, framework detection and
   * documentation URLs.
   */
  private final JSScriptingContextProvider myProvider = new JSScriptingContextProvider();
  /**
   * Stays null until a recognized framework is found. It is then kept across calls and replaced
   * only when a later attach-from selection contains a recognized framework.
   */
  private String myDefaultDocUrl;

  /**
   * Only CLASSES, SOURCES and DOCUMENTATION get a label and icon; any other root type yields null.
   */
  public OrderRootTypePresentation getRootTypePresentation(@NotNull OrderRootType type) {
    if (type == OrderRootType.CLASSES) {
      return new OrderRootTypePresentation(myProvider.getLibraryTypeName(OrderRootType.CLASSES), JSLibraryIcons.COMPACT_ICON);
    } else if (type == OrderRootType.SOURCES) {
      return new OrderRootTypePresentation(myProvider.getLibraryTypeName(OrderRootType.SOURCES), JSLibraryIcons.SOURCE_ICON);
    } else if (type == OrderRootType.DOCUMENTATION) {
      return new OrderRootTypePresentation(JSBundle.message("js.library.documentation"), JSLibraryIcons.DOC_ICON);
    } else {
      return null;
    }
  }

  @NotNull
  public FileChooserDescriptor createAttachFilesChooserDescriptor(final String libraryName) {
    // The library name is ignored. The chooser allows multiple selection and only offers
    // directories and files with an accepted extension.
    return new LibFileChooserDescriptor(true);
  }

  @NotNull
  public List<? extends RootDetector> getRootDetectors() {
    // Both detectors keep only accepted files. The CLASSES detector keeps compact ones and the
    // SOURCES detector keeps the rest, so each accepted file matches exactly one detector.
    return Arrays.asList(
      new JSLibraryRootsDetector(OrderRootType.CLASSES, true),
      new JSLibraryRootsDetector(OrderRootType.SOURCES, false));
  }

  private class JSLibraryRootsDetector extends RootDetector {
    private final boolean myCompact;

    private JSLibraryRootsDetector(OrderRootType rootType, final boolean compact) {
      super(rootType, false, myProvider.getLibraryTypeName(rootType));
      myCompact = compact;
    }

    @NotNull
    public Collection<VirtualFile> detectRoots(@NotNull VirtualFile rootCandidate, @NotNull ProgressIndicator progressIndicator) {
      List<VirtualFile> result = new ArrayList<VirtualFile>();
      collectRecursively(rootCandidate, result, progressIndicator);
      return result;
    }

    /**
     * Progress text and the cancellation check happen only on directories, so a cancel surfaces as
     * an exception out of detectRoots. For example, a folder holding accepted files a (compact)
     * and b (not) gives [a] for CLASSES and [b] for SOURCES.
     */
    private void collectRecursively(@NotNull VirtualFile file, @NotNull List<VirtualFile> result, @NotNull ProgressIndicator pi) {
      if (file.isDirectory()) {
        pi.setText2(file.getPath());
        pi.checkCanceled();
        for (VirtualFile child : file.getChildren()) {
          collectRecursively(child, result, pi);
        }
      } else if (myProvider.acceptsExtension(file.getExtension()) && myCompact == myProvider.isCompact(file)) {
        result.add(file);
      }
    }

  }

  private class LibFileChooserDescriptor extends FileChooserDescriptor {

    public LibFileChooserDescriptor(boolean chooseMultiple) {
      // Allows choosing files and folders, and archives as plain files, but not archive contents.
      super(true, true, false, true, false, chooseMultiple);
    }

    public boolean isFileSelectable(VirtualFile file) {
      // Directories always pass through to the base check so the user can still navigate into
      // them.
      if (!file.isDirectory() && !myProvider.acceptsExtension(file.getExtension())) return false;
      return super.isFileSelectable(file);
    }

    public boolean isFileVisible(VirtualFile file, boolean showHiddenFiles) {
      if (!file.isDirectory() && !myProvider.acceptsExtension(file.getExtension())) return false;
      return super.isFileVisible(file, showHiddenFiles);
    }
  }

  @NotNull
  public List<? extends AttachRootButtonDescriptor> createAttachButtons() {
    // Button order as shown: debug sources, release classes, documentation URL, documentation
    // download.
    List<AttachRootButtonDescriptor> myButtonDescriptors = new ArrayList<AttachRootButtonDescriptor>();
    myButtonDescriptors.add(new AttachFromButtonDescriptor(OrderRootType.SOURCES, JSBundle.message("js.library.attach.debug")));
    myButtonDescriptors.add(new AttachFromButtonDescriptor(OrderRootType.CLASSES, JSBundle.message("js.library.attach.release")));
    myButtonDescriptors.add(new AttachUrlDocDescriptor());
    myButtonDescriptors.add(new DownloadDocDescriptor());
    return myButtonDescriptors;
  }

  private class AttachFromButtonDescriptor extends AttachRootButtonDescriptor {

    protected AttachFromButtonDescriptor(@NotNull final OrderRootType orderRootType, @NotNull final String buttonText) {
      super(orderRootType, buttonText);
    }

    public VirtualFile[] selectFiles(@NotNull JComponent parent,
                                     @Nullable VirtualFile initialSelection,
                                     @Nullable Module contextModule,
                                     @Nullable LibraryEditor libraryEditor) {
      java.util.List<VirtualFile> collectedFiles = new ArrayList<VirtualFile>();
      // Single selection here, because a chosen directory is expanded below.
      final FileChooserDescriptor chooserDescriptor = new LibFileChooserDescriptor(false);
      // The title key suffix is "debug" for SOURCES and "release" for any other root type.
      chooserDescriptor.setTitle(JSBundle.message("js.library.select." + (getRootType() == OrderRootType.SOURCES ? "debug" : "release")));
      final VirtualFile chosenFile = FileChooser.chooseFile(parent, chooserDescriptor, null);
      // A cancelled dialog (null) or an invalid file yields an empty array, and the documentation
      // URL is left unchanged.
      if (chosenFile != null && chosenFile.isValid()) {
        if (chosenFile.isDirectory()) {
          // A directory is filtered by compactness against this button's root type, while a single
          // chosen file is taken without that check.
          collectFilesRecursively(collectedFiles, chosenFile, getRootType());
        } else {
          collectedFiles.add(chosenFile);
        }
      }

      // detect default documentation URL from the first recognized framework
      for (VirtualFile file : collectedFiles) {
        ScriptingFrameworkDescriptor framework = myProvider.detectFramework(file);
        if (framework != null) {
          myDefaultDocUrl = myProvider.getDefaultDocUrl(framework);
          // Stops at the first match, so only the earliest recognized file in the collected order
          // sets the URL.
          break;
        }
      }

      return VfsUtil.toVirtualFileArray(collectedFiles);
    }
  }

  /**
   * Invalid children are skipped. A compact file maps to CLASSES and any other accepted file to
   * SOURCES, and it is added only when that matches rootType. Unlike the detector, this walk
   * reports no progress and checks no cancellation.
   */
  private void collectFilesRecursively(final List<VirtualFile> collectedFiles, final VirtualFile dir, OrderRootType rootType) {
    for (VirtualFile file : dir.getChildren()) {
      if (file.isValid()) {
        if (file.isDirectory()) {
          collectFilesRecursively(collectedFiles, file, rootType);
        } else if (myProvider.acceptsExtension(file.getExtension())) {
          OrderRootType fileRootType = myProvider.isCompact(file) ? OrderRootType.CLASSES : OrderRootType.SOURCES;
          if (fileRootType == rootType) {
            collectedFiles.add(file);
          }
        }
      }
    }
  }

  @Override
  public OrderRootType[] getRootTypes() {
    List<OrderRootType> rootTypes = new ArrayList<OrderRootType>();
    // The base root types come first, followed by the library type's additional ones, so
    // getDefaultDocUrl scans them in this order.
    rootTypes.addAll(Arrays.asList(super.getRootTypes()));
    rootTypes.addAll(Arrays.asList(myProvider.getLibraryType().getAdditionalRootTypes()));
    return rootTypes.toArray(new OrderRootType[rootTypes.size()]);
  }

  private class AttachUrlDocDescriptor extends AttachRootButtonDescriptor {

    private AttachUrlDocDescriptor() {
      super(OrderRootType.DOCUMENTATION, ProjectBundle.message("module.libraries.javadoc.url.button"));
    }

    public VirtualFile[] selectFiles(@NotNull JComponent parent,
                                     @Nullable VirtualFile initialSelection,
                                     @Nullable Module contextModule,
                                     @Nullable LibraryEditor libraryEditor) {
      // The dialog is prefilled with the default URL, which may be null when no framework has been
      // detected.
      final VirtualFile vFile = Util.showSpecifyJavadocUrlDialog(parent, getDefaultDocUrl(libraryEditor));
      return vFile != null ? new VirtualFile[] {vFile} : VirtualFile.EMPTY_ARRAY;
    }
  }

  private class DownloadDocDescriptor extends AttachRootButtonDescriptor {

    private DownloadDocDescriptor() {
      super(OrderRootType.DOCUMENTATION, "Download Documentation...");
    }

    public VirtualFile[] selectFiles(@NotNull JComponent parent,
                                     @Nullable VirtualFile initialSelection,
                                     @Nullable Module contextModule,
                                     @NotNull LibraryEditor libraryEditor) {
      // A missing base URL, a missing offline URL, or a failed download each end in an empty
      // array.
      String baseUrl = getDefaultDocUrl(libraryEditor);
      if (baseUrl != null) {
        String offlineDocUrl = myProvider.getOfflineDocUrl(baseUrl);
        if (offlineDocUrl != null) {
          // The download runs against the default project, not against contextModule's project.
          Project project = ProjectManager.getInstance().getDefaultProject();
          VirtualFile targetFile = myProvider.downloadOfflineDoc(project, offlineDocUrl, parent);
          if (targetFile != null) {
            return new VirtualFile[] { targetFile };
          }
        }
      }
      return VirtualFile.EMPTY_ARRAY;
    }

  }

  @Nullable
  private String getDefaultDocUrl(final LibraryEditor libraryEditor) {
    if (myDefaultDocUrl == null) {
      // fall back to detecting the framework from the library's files
      for (OrderRootType rootType : getRootTypes()) {
        for (VirtualFile file : libraryEditor.getFiles(rootType)) {
          ScriptingFrameworkDescriptor framework = myProvider.detectFramework(file);
          if (framework != null) {
            myDefaultDocUrl = myProvider.getDefaultDocUrl(framework);
            return myDefaultDocUrl;
          }
        }
      }
    }
    return myDefaultDocUrl;
  }
}
