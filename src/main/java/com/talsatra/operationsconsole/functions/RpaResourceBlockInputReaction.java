/*
 * Asks the remote automation service to block input on one resource and reports whether the
 * request succeeded. activate reads the calling user's UUID from the current security context,
 * pairs it with the resource id from the single parameter, and posts the request through the REST
 * client with a freshly fetched token. The response's success flag comes back as a boolean value.
 * The four injected services are held for the object's lifetime and read on every call.
 */
package com.talsatra.operationsconsole.functions;

import com.talsatra.operationsconsole.client.RpaRestClient;
import com.talsatra.operationsconsole.client.models.ResourceBlockInputRequest;
import com.talsatra.operationsconsole.client.models.ResourceBlockInputResponse;
import com.appiancorp.core.expr.exceptions.ParameterCountException;
import com.appiancorp.core.expr.portable.Type;
import com.appiancorp.core.expr.portable.Value;
import com.appiancorp.core.expr.reaction.ReactionFunction;
import com.appiancorp.rpa.config.RpaInternalNameSupplier;
import com.appiancorp.rpa.token.TokenSupplier;
import com.appiancorp.security.auth.SecurityContext;
import com.appiancorp.security.auth.SecurityContextProvider;

public class RpaResourceBlockInputReaction implements ReactionFunction {

  /**
   * Returned by getKey; it is the name under which this reaction is identified.
   */
  private static final String RPA_RESOURCE_BLOCK_INPUT_REACTION_KEY = "rpa_resource_block_input_reaction";

  /**
   * Transient, so Java serialization skips these service handles; a deserialized copy would hold
   * null in all four.
   */
  private final transient SecurityContextProvider securityContextProvider;
  private final transient RpaRestClient rpaRestClient;
  private final transient RpaInternalNameSupplier rpaInternalNameSupplier;
  private final transient TokenSupplier tokenSupplier;

  public RpaResourceBlockInputReaction(
      SecurityContextProvider securityContextProvider,
      RpaRestClient rpaRestClient,
      RpaInternalNameSupplier rpaInternalNameSupplier,
      TokenSupplier tokenSupplier) {
    this.securityContextProvider = securityContextProvider;
    this.rpaRestClient = rpaRestClient;
    this.rpaInternalNameSupplier = rpaInternalNameSupplier;
    this.tokenSupplier = tokenSupplier;
  }

  @Override
  public String getKey() {
    return RPA_RESOURCE_BLOCK_INPUT_REACTION_KEY;
  }

  @Override
  public Value activate(Value[] parameters) {
    // Exactly one parameter is accepted; any other count throws before the user lookup or the REST
    // call.
    ParameterCountException.check(parameters, 1, 1);
    SecurityContext securityContext = securityContextProvider.get();
    // Read on each activation, so the request always names whoever triggers the reaction, not
    // whoever built the object.
    String userUuid = securityContext.getUserUuid();

    String resourceId = parameters[0].toString();

    ResourceBlockInputRequest resourceBlockInputRequest = new ResourceBlockInputRequest();
    resourceBlockInputRequest.setUserUuid(userUuid);
    resourceBlockInputRequest.setResourceId(resourceId);

    // The service base URL is the supplied internal name with "/rpa/rest/" appended; a name of
    // "svc" gives "svc/rpa/rest/".
    String baseUrl = rpaInternalNameSupplier.get() + "/rpa/rest/";
    try {
      ResourceBlockInputResponse resourceBlockInputResponse =
          rpaRestClient.blockInput(baseUrl, resourceBlockInputRequest, tokenSupplier.getToken());
      // The response flag is turned into 1 or 0 because the boolean value is built from a number.
      return Type.BOOLEAN.valueOf(resourceBlockInputResponse.getSuccess() ? 1 : 0);
    } catch (Exception e) {
      // Failures from the token fetch or the REST call are rethrown unchecked, with the original
      // kept as the cause.
      throw new RuntimeException(e);
    }
  }
}
