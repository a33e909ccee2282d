// Stand-in for the host platform, which cannot be had here: only the members this project calls.
package com.appiancorp.core.expr.exceptions;

public class ParameterCountException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public ParameterCountException(String message) {
    super(message);
  }

  public static void check(Object[] parameters, int min, int max) {
    int count = parameters == null ? 0 : parameters.length;
    if (count < min || count > max) {
      throw new ParameterCountException(min == max
          ? String.format("Expected %d parameter(s), got %d", min, count)
          : String.format("Expected %d to %d parameters, got %d", min, max, count));
    }
  }
}
