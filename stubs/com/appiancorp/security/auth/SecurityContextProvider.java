// Stand-in for the host platform, which cannot be had here: only the members this project calls.
package com.appiancorp.security.auth;

/** Gives the security context of the user the host is acting for. */
public interface SecurityContextProvider {
  SecurityContext get();
}
