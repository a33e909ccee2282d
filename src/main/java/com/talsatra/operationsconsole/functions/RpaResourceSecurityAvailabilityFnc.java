/*
 * Exposes a zero-argument function that reports whether the RPA service supports security role
 * maps for resources. The answer comes from a remote call whose result is cached with Guava's
 * memoizeWithExpiration for two minutes. Repeated evaluations within that window reuse the last
 * value, and a failed remote call is cached as false just like a real answer.
 */
package com.talsatra.operationsconsole.functions;

import com.talsatra.operationsconsole.client.RpaRestClient;
import com.appiancorp.core.expr.TalsatraScriptContext;
import com.appiancorp.core.expr.Domain;
import com.appiancorp.core.expr.EvalPath;
import com.appiancorp.core.expr.Id;
import com.appiancorp.core.expr.exceptions.ScriptException;
import com.appiancorp.core.expr.fn.Function;
import com.appiancorp.core.expr.portable.Type;
import com.appiancorp.core.expr.portable.Value;
import com.appiancorp.rpa.config.RpaInternalNameSupplier;
import com.appiancorp.rpa.token.TokenSupplier;
import com.appiancorp.security.auth.SecurityContextProvider;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.concurrent.TimeUnit;

@SuppressFBWarnings(value = "REC_CATCH_EXCEPTION")
public class RpaResourceSecurityAvailabilityFnc extends Function {
  private static final long serialVersionUID = 1L;
  public static final String FN_NAME = "getRpaResourceSecurityAvailability";
  public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);

  private transient SecurityContextProvider securityContextProvider;
  private transient RpaRestClient rpaRestClient;
  private transient RpaInternalNameSupplier rpaInternalNameSupplier;
  private transient TokenSupplier tokenSupplier;
  /**
   * This supplier is created in the constructor and holds the cached answer; unlike the
   * collaborators, it is final and not transient.
   */
  private final Supplier<Boolean> securityRoleMapForResourceAvailabilitySupplier;

  public RpaResourceSecurityAvailabilityFnc(SecurityContextProvider securityContextProvider, RpaRestClient rpaRestClient,
      RpaInternalNameSupplier rpaInternalNameSupplier, TokenSupplier tokenSupplier) {
    this.securityContextProvider = securityContextProvider;
    this.rpaRestClient = rpaRestClient;
    this.rpaInternalNameSupplier = rpaInternalNameSupplier;
    this.tokenSupplier = tokenSupplier;
    // Once two minutes have passed since the last fetch, the next get() calls
    // getSecurityRoleMapForResourceAvailability again. Calls in between return the stored value
    // without making a request.
    securityRoleMapForResourceAvailabilitySupplier = Suppliers.memoizeWithExpiration(
        this::getSecurityRoleMapForResourceAvailability, 2, TimeUnit.MINUTES);
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] value, TalsatraScriptContext context) throws ScriptException {
    check(value, 0, 0);
    // The cached boolean is converted to 1 or 0 for Type.BOOLEAN.
    return Type.BOOLEAN.valueOf(securityRoleMapForResourceAvailabilitySupplier.get() ? 1 : 0);
  }

  /**
   * Builds the base URL and fetches a fresh token on each uncached call, so a token is requested
   * at most once per expiry window through this path.
   */
  private boolean getSecurityRoleMapForResourceAvailability() {
    String baseUrl = this.rpaInternalNameSupplier.get() + "/rpa/rest/";
    try {
      return this.rpaRestClient.getSecurityRoleMapForResourceAvailability(baseUrl, this.tokenSupplier.getToken());
    } catch (Exception ignored) {
      return false;
    }
  }
}
