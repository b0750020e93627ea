package com.intellij.javaee.weblogic.agent.version9;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads a deployment's file to a remote admin server, through the server's deployment upload
 * service over HTTP; the server answers with the path the file got there.
 */
public class NewDeployerHelperWL9 {
  private static final String UPLOAD_SERVICE = "/bea_wls_deployment_internal/DeploymentService";

  /**
   * adminUrl is the t3 address of the admin server (t3://host:port); the upload goes to the same
   * host and port over http.
   */
  public String uploadSource(String adminUrl, String username, String password, String path, String deploymentName) throws IOException {
    final File file = new File(path);
    final URL url = new URL("http" + adminUrl.substring(adminUrl.indexOf(':')) + UPLOAD_SERVICE);
    final HttpURLConnection connection = (HttpURLConnection)url.openConnection();
    connection.setDoOutput(true);
    connection.setRequestMethod("POST");
    connection.setRequestProperty("wl_request_type", "app_upload");
    connection.setRequestProperty("wl_upload_application_name", deploymentName);
    connection.setRequestProperty("wl_upload_file_name", file.getName());
    connection.setRequestProperty("username", username);
    connection.setRequestProperty("password", password);
    connection.setRequestProperty("Content-Type", "application/octet-stream");
    // The whole file is written and the stream closed before the response code is read.
    final OutputStream out = connection.getOutputStream();
    try {
      copy(new FileInputStream(file), out);
    }
    finally {
      out.close();
    }
    // Any status other than 200 fails with the code and message. The answer body is read only on
    // success.
    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
      throw new IOException("Upload of " + path + " failed: " + connection.getResponseCode() + " " + connection.getResponseMessage());
    }
    final ByteArrayOutputStream answer = new ByteArrayOutputStream();
    copy(connection.getInputStream(), answer);
    // The answer is the file's path on the server, decoded as UTF-8 with surrounding whitespace
    // dropped.
    return answer.toString("UTF-8").trim();
  }

  /**
   * Closes in but not out; the caller closes out.
   */
  private static void copy(InputStream in, OutputStream out) throws IOException {
    try {
      final byte[] buffer = new byte[8192];
      int read;
      while ((read = in.read(buffer)) > 0) {
        out.write(buffer, 0, read);
      }
    }
    finally {
      in.close();
    }
  }
}
