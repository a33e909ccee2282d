// Stand-in for the host platform, which cannot be had here: only the members this project calls.
package com.appiancorp.core.expr;

public enum Domain {
  SYS
}
