// Stand-in for the host platform, which cannot be had here: only the members this project calls.
package com.appiancorp.rpa.config;

/** Gives the RPA server's internal address, without a trailing slash. */
public interface RpaInternalNameSupplier {
  String get();
}
