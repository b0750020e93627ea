// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.deployment.DeploymentUtil.
package com.intellij.openapi.deployment;

public class DeploymentUtil {
  public static String appendToPath(String basePath, String relativePath) { boolean endsWith = basePath.endsWith("/"); boolean startsWith = relativePath.startsWith("/"); if (endsWith && startsWith) return basePath + relativePath.substring(1); if (!endsWith && !startsWith) return basePath + "/" + relativePath; return basePath + relativePath; }
}
