/*
 * Registers the "ftl" extension for the FreeMarker template file type and exposes icons that other
 * classes share. The constructor first passes the injected verifier to the plugin verification
 * check.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.psi.files.FtlFileType;
import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;
import com.intellij.openapi.util.IconLoader;
import com.intellij.ultimate.PluginVerifier;
import com.intellij.ultimate.UltimateVerifier;
import com.intellij.util.PlatformIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class FreeMarkerApplicationComponent extends FileTypeFactory {

  public static final Icon MACRO_ICON = IconLoader.getIcon("/icons/macro.png");
  public static final Icon FUNCTION_ICON = PlatformIcons.FUNCTION_ICON;
  public static final Icon FREEMARKER_ICON = IconLoader.getIcon("/icons/freemarker-icon.gif");

  public FreeMarkerApplicationComponent(UltimateVerifier verifier) {
    PluginVerifier.verifyUltimatePlugin(verifier);
  }
  
  @Override
  public void createFileTypes(@NotNull FileTypeConsumer fileTypeConsumer) {
    // The extension is given without a leading dot.
    fileTypeConsumer.consume(FtlFileType.INSTANCE, "ftl");
  }

}
