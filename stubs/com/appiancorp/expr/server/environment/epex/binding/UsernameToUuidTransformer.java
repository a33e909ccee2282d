// Stand-in for the host platform, which cannot be had here: only the members this project calls.
package com.appiancorp.expr.server.environment.epex.binding;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Gives each user name one stable UUID, the same one the security context gives that user. */
public class UsernameToUuidTransformer {
  public String transform(String username) {
    return UUID.nameUUIDFromBytes(("user:" + username).getBytes(StandardCharsets.UTF_8)).toString();
  }
}
