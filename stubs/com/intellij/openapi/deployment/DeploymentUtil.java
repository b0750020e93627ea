// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.deployment.DeploymentUtil.
package com.intellij.openapi.deployment;

public class DeploymentUtil {
  public static String appendToPath(String basePath, String relativePath) { boolean endsWith = basePath.endsWith("/"); boolean startsWith = relativePath.startsWith("/"); if (endsWith && startsWith) return basePath + relativePath.substring(1); if (!endsWith && !startsWith) return basePath + "/" + relativePath; return basePath + relativePath; }
  public static String concatPaths(String... paths) { StringBuilder b = new StringBuilder(); for (String p : paths) { if (p == null || p.isEmpty()) continue; if (b.length() > 0 && b.charAt(b.length() - 1) != (char)47 && !p.startsWith("/")) b.append((char)47); b.append(p); } return b.toString(); }
}
