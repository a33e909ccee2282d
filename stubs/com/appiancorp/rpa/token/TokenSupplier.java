// Stand-in for the host platform, which cannot be had here: only the members this project calls.
package com.appiancorp.rpa.token;

/** Gives the bearer token the RPA server accepts. */
public interface TokenSupplier {
  String getToken();
}
