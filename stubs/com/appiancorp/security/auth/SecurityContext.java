// Stand-in for the host platform, which cannot be had here: only the members this project calls.
package com.appiancorp.security.auth;

public interface SecurityContext {
  String getUserUuid();
}
