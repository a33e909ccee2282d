// Stand-in for the host platform, which cannot be had here: only the members this project calls.
package com.appiancorp.core.expr.exceptions;

public class ScriptException extends Exception {
  private static final long serialVersionUID = 1L;

  public ScriptException(Throwable cause) {
    super(cause.getMessage(), cause);
  }
}
