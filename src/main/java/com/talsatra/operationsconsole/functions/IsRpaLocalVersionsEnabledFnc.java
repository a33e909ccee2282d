/*
 * Implements the zero-argument script function isRpaLocalVersionsEnabled. It fetches the current
 * user's RPA capabilities from the REST service and answers whether rpaLocalVersions is among
 * them. Any failure during the call or while reading the list is reported as false rather than as
 * an error, so callers can treat the result as a plain feature switch.
 */
package com.talsatra.operationsconsole.functions;

import com.talsatra.operationsconsole.client.RpaRestClient;
import com.talsatra.operationsconsole.client.models.RPACapabilitiesRequest;
import com.talsatra.operationsconsole.client.models.RPACapabilitiesResponse;
import com.appiancorp.core.expr.TalsatraScriptContext;
import com.appiancorp.core.expr.Domain;
import com.appiancorp.core.expr.EvalPath;
import com.appiancorp.core.expr.Id;
import com.appiancorp.core.expr.exceptions.ScriptException;
import com.appiancorp.core.expr.fn.Function;
import com.appiancorp.core.expr.portable.Value;
import com.appiancorp.rpa.config.RpaInternalNameSupplier;
import com.appiancorp.rpa.token.TokenSupplier;
import com.appiancorp.security.auth.SecurityContextProvider;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * CHECKS FOR rpaLocalVersions CAPABILITY (meaning endpoints for local versions are enabled)
 * <p>
 * isRpaLocalVersionsEnabled() => bool
 **/
@SuppressFBWarnings("REC_CATCH_EXCEPTION")
public class IsRpaLocalVersionsEnabledFnc extends Function {

  private static final long serialVersionUID = 1L;
  public static final String FN_NAME = "isRpaLocalVersionsEnabled";
  public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);

  private transient SecurityContextProvider securityContextProvider;
  private transient RpaRestClient rpaRestClient;
  private transient RpaInternalNameSupplier rpaInternalNameSupplier;
  private transient TokenSupplier tokenSupplier;

  public IsRpaLocalVersionsEnabledFnc(
      final SecurityContextProvider securityContextProvider,
      final RpaRestClient rpaRestClient,
      final RpaInternalNameSupplier rpaInternalNameSupplier,
      final TokenSupplier tokenSupplier
  ) {
    this.securityContextProvider = securityContextProvider;
    this.rpaRestClient = rpaRestClient;
    this.rpaInternalNameSupplier = rpaInternalNameSupplier;
    this.tokenSupplier = tokenSupplier;
  }

  @Override
  public Value eval(
      final EvalPath evalPath, final Value[] value, final TalsatraScriptContext talsatraScriptContext)
      throws ScriptException {
    // The function takes no arguments, and passing any fails this count check.
    check(value, 0, 0);
    final String baseUrl = rpaInternalNameSupplier.get() + "/rpa/rest/";
    // The base address and the user are resolved outside the try, so a failure here propagates
    // instead of becoming false.
    final String userUuid = securityContextProvider.get().getUserUuid();

    final RPACapabilitiesRequest rpaCapabilitiesRequest = new RPACapabilitiesRequest();
    rpaCapabilitiesRequest.setUserUuid(userUuid);

    try {
      final RPACapabilitiesResponse rpaCapabilities =
          rpaRestClient.getRPACapabilities(baseUrl, rpaCapabilitiesRequest, tokenSupplier.getToken());
      // List.contains needs an exact, case-sensitive name match. For example, a list of
      // [useRobotKeyAsAuthSystem, rpaLocalVersions] yields true.
      return rpaCapabilities.getCapabilities().contains(RPACapabilityList.RPA_LOCAL_VERSIONS) ? Value.TRUE : Value.FALSE;
    } catch (Exception e) {
      // Any exception, including one from a null capability list, maps to false;
      // SuppressFBWarnings on the class silences the broad-catch warning.
      return Value.FALSE;
    }
  }

}
