/*
 * Implements a reaction, registered under the key rpa_auto_login_reaction, that asks the RPA REST
 * service to sign the current user into or out of a resource. activate takes the resource id and a
 * sign-in flag and sends one autoLogin request with a fresh token. It returns a map holding
 * success, a normalized result code and the echoed flag. Result codes pass through a list for each
 * direction, so a failure always reports either a listed code or ERROR_UNKNOWN.
 */
package com.talsatra.operationsconsole.functions;

import com.talsatra.operationsconsole.client.RpaRestClient;
import com.talsatra.operationsconsole.client.models.ResourceAutoLoginRequest;
import com.talsatra.operationsconsole.client.models.ResourceAutoLoginResponse;
import com.appiancorp.core.data.ImmutableDictionary;
import com.appiancorp.core.expr.exceptions.ParameterCountException;
import com.appiancorp.core.expr.portable.Type;
import com.appiancorp.core.expr.portable.Value;
import com.appiancorp.core.expr.reaction.ReactionFunction;
import com.appiancorp.rpa.config.RpaInternalNameSupplier;
import com.appiancorp.rpa.token.TokenSupplier;
import com.appiancorp.security.auth.SecurityContext;
import com.appiancorp.security.auth.SecurityContextProvider;

import java.util.Arrays;
import java.util.List;

/**
 * Calls autologin to sign into / out of a resource / security credential pair
 */
public class RpaAutoLoginReaction implements ReactionFunction {

  private static final String RPA_AUTO_LOGIN_REACTION = "rpa_auto_login_reaction";
  private static final String SUCCESS = "success";
  private static final String RESULT = "result";
  private static final String IS_SIGN_IN = "isSignIn";
  /**
   * These are the result codes passed through when a sign-in fails; any other code is reported as
   * ERROR_UNKNOWN.
   */
  private static final List<String> SIGN_IN_ERROR_VALUES = Arrays.asList(
      "ERROR_AGENT_EXECUTABLE_NOT_FOUND",
      "ERROR_EXISTING_ACTIVE_SESSION",
      "ERROR_EXISTING_ACTIVE_SESSION_FOR_USER",
      "ERROR_EXISTING_INTERACTIVE_LOGON",
      "ERROR_INVALID_CREDENTIALS",
      "ERROR_RDP_DISABLED",
      "ERROR_TIMEOUT",
      "ERROR_UNKNOWN");
  /**
   * Sign-out uses this narrower set. For example, a failed sign-out returning
   * ERROR_INVALID_CREDENTIALS is reported as ERROR_UNKNOWN.
   */
  private static final List<String> SIGN_OUT_ERROR_VALUES = Arrays.asList(
      "ERROR_TIMEOUT",
      "ERROR_UNKNOWN");

  private transient final SecurityContextProvider securityContextProvider;
  private transient final RpaRestClient rpaRestClient;
  private transient final RpaInternalNameSupplier rpaInternalNameSupplier;
  private transient final TokenSupplier tokenSupplier;

  public RpaAutoLoginReaction(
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
  public String getKey() {
    return RPA_AUTO_LOGIN_REACTION;
  }

  @Override
  public Value activate(Value[] args) {
    // Exactly two arguments are required: the resource id, then the sign-in flag.
    ParameterCountException.check(args, 2, 2);

    final SecurityContext securityContext = securityContextProvider.get();
    String userUuid = securityContext.getUserUuid();

    final String resourceId = args[0].toString();
    final Boolean isSignIn = args[1].booleanValue();

    ResourceAutoLoginRequest resourceAutoLoginRequest = new ResourceAutoLoginRequest();
    resourceAutoLoginRequest.setUserUuid(userUuid);
    resourceAutoLoginRequest.setIdentifier(resourceId);

    final String baseUrl = rpaInternalNameSupplier.get() + "/rpa/rest/";

    try {
      // isSignIn picks the direction of the call, and the same request object serves both
      // directions.
      final ResourceAutoLoginResponse resourceAutoLoginResponse = rpaRestClient.autoLogin(baseUrl, resourceAutoLoginRequest, tokenSupplier.getToken(), isSignIn);
      final String resultStr;
      if (resourceAutoLoginResponse.getSuccess()) {
        resultStr = SUCCESS;
      } else {
        // A null or unlisted result is not found in the list, so it becomes ERROR_UNKNOWN; a
        // listed one such as ERROR_TIMEOUT is kept as is.
        List<String> errorValues = isSignIn ? SIGN_IN_ERROR_VALUES : SIGN_OUT_ERROR_VALUES;
        resultStr = errorValues.contains(resourceAutoLoginResponse.getResult()) ?
            resourceAutoLoginResponse.getResult() :
            "ERROR_UNKNOWN";
      }
      // success is read from the response, not from resultStr, so a successful response yields
      // true paired with the result "success".
      return Type.MAP.valueOf(new ImmutableDictionary(
          new String[]{SUCCESS, RESULT, IS_SIGN_IN},
          new Value[]{
              Type.BOOLEAN.valueOf(resourceAutoLoginResponse.getSuccess() ? 1 : 0),
              Type.STRING.valueOf(resultStr),
              Type.BOOLEAN.valueOf(isSignIn ? 1 : 0)
          }));
    } catch (Exception e) {
      // Failures are rethrown unchecked because activate declares no checked exceptions.
      throw new RuntimeException(e);
    }
  }
}
