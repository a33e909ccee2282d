// Stand-in for the host platform, which cannot be had here: only the members this project calls.
package com.appiancorp.core.expr.fn;

import com.appiancorp.core.expr.Id;

import java.util.Map;

public class FunctionSupplier {
  private final Map<Id, Function> functions;

  public FunctionSupplier(Map<Id, Function> functions) {
    this.functions = functions;
  }

  public Map<Id, Function> getFunctions() {
    return functions;
  }
}
