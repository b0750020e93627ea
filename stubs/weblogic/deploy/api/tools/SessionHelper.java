// Stand-in for the WebLogic server's API (a server: not rebuilt).
package weblogic.deploy.api.tools;

public class SessionHelper {
}
