/*
 * Checks the icons JavaeeDeploymentUtil gives deployment sources. An artifact source shows the
 * icon of its artifact's type, or none when the pointer yields no artifact. An external file
 * source shows a file icon or a closed directory icon, depending on the path.
 */
package com.intellij.javaee.deployment;

import com.intellij.javaee.ui.packaging.WarArtifactType;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactPointer;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.PlatformIcons;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import static org.junit.jupiter.api.Assertions.*;

class DeploymentSourceIconsTest {
  @Test
  void artifactSourceShowsItsTypesIconAndFileSourceAFileIcon() throws Exception {
    final WarArtifactType war = new WarArtifactType();
    // A dynamic proxy answers getArtifactType with the war type and null for every other method,
    // so the icon can depend only on the type.
    final Artifact artifact = (Artifact)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{Artifact.class},
                                                               (proxy, method, args) -> method.getName().equals("getArtifactType") ? war : null);
    final JavaeeDeploymentUtil util = JavaeeDeploymentUtil.getInstance();
    assertSame(JavaeeIcons.WEB_MODULE_SMALL, util.createArtifactDeploymentSource(pointer(artifact)).getIcon());
    // This pointer still has a name but no artifact, and the icon is null.
    assertNull(util.createArtifactDeploymentSource(pointer(null)).getIcon());

    final File folder = Files.createTempDirectory("exploded").toFile();
    // app.war is never created, yet it gets the file icon, so any path that is not an existing
    // directory counts as a file.
    assertSame(PlatformIcons.FILE_ICON, util.createExternalFileDeploymentSource(new File(folder, "app.war")).getIcon());
    assertSame(PlatformIcons.DIRECTORY_CLOSED_ICON, util.createExternalFileDeploymentSource(folder).getIcon());
  }

  private static ArtifactPointer pointer(final Artifact artifact) {
    return new ArtifactPointer() {
      public String getArtifactName() {
        return "app";
      }

      public Artifact getArtifact() {
        return artifact;
      }
    };
  }
}
