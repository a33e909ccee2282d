/*
 * Implements the script function isValidResourceName, which reports whether its one string
 * argument consists only of ASCII letters, digits, dots, underscores and hyphens.
 */
package com.talsatra.operationsconsole.functions;

import com.appiancorp.core.expr.TalsatraScriptContext;
import com.appiancorp.core.expr.Domain;
import com.appiancorp.core.expr.EvalPath;
import com.appiancorp.core.expr.Id;
import com.appiancorp.core.expr.fn.Function;
import com.appiancorp.core.expr.portable.Type;
import com.appiancorp.core.expr.portable.Value;

import java.util.regex.Pattern;

/**
 * Return boolean for determining if a resource name is valid or invalid
 * isValidResourceName(name) -> boolean
 **/
public class IsValidResourceName extends Function {

  private static final long serialVersionUID = 1L;
  public static final String FN_NAME = "isValidResourceName";
  public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);
  /**
   * The star quantifier lets an empty string match, so "" is valid. "bot_1.v2" matches, while "my
   * bot" fails on the space.
   */
  private static final Pattern VALID_PATTERN = Pattern.compile("^[a-zA-Z0-9._-]*$");

  @Override
  public Value eval(final EvalPath evalPath, final Value[] value, final TalsatraScriptContext talsatraScriptContext) {
    check(value, 1, 1);

    // The argument's value must be a String; any other type fails this cast.
    final String val = (String) value[0].getValue();
    final boolean isValid = VALID_PATTERN.matcher(val).matches();
    return Type.BOOLEAN.valueOf(isValid ? 1 : 0);
  }
}
