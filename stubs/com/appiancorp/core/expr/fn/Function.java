// Stand-in for the host platform, which cannot be had here: only the members this project calls.
package com.appiancorp.core.expr.fn;

import com.appiancorp.core.expr.EvalPath;
import com.appiancorp.core.expr.TalsatraScriptContext;
import com.appiancorp.core.expr.exceptions.ParameterCountException;
import com.appiancorp.core.expr.exceptions.ScriptException;
import com.appiancorp.core.expr.portable.Value;

import java.io.Serializable;

/** An expression function that the host evaluates by its id. */
public abstract class Function implements Serializable {
  private static final long serialVersionUID = 1L;

  public abstract Value eval(EvalPath evalPath, Value[] value, TalsatraScriptContext context) throws ScriptException;

  protected void check(Value[] value, int min, int max) {
    ParameterCountException.check(value, min, max);
  }
}
