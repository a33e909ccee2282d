/*
 * Implements a UI reaction, keyed "rpa_resource_unblock_input_reaction", that asks the RPA service
 * to unblock input on a single resource for the current user. activate takes the resource id and
 * builds a ResourceUnblockInputRequest with the user's id. It sends the request through
 * RpaRestClient with a fresh token and returns the service's success flag as a boolean Value.
 */
package com.talsatra.operationsconsole.functions;

import com.talsatra.operationsconsole.client.RpaRestClient;
import com.talsatra.operationsconsole.client.models.ResourceUnblockInputRequest;
import com.talsatra.operationsconsole.client.models.ResourceUnblockInputResponse;
import com.appiancorp.core.expr.exceptions.ParameterCountException;
import com.appiancorp.core.expr.portable.Type;
import com.appiancorp.core.expr.portable.Value;
import com.appiancorp.core.expr.reaction.ReactionFunction;
import com.appiancorp.rpa.config.RpaInternalNameSupplier;
import com.appiancorp.rpa.token.TokenSupplier;
import com.appiancorp.security.auth.SecurityContext;
import com.appiancorp.security.auth.SecurityContextProvider;

public class RpaResourceUnblockInputReaction implements ReactionFunction {
  private static final String RPA_RESOURCE_UNBLOCK_INPUT_REACTION_KEY = "rpa_resource_unblock_input_reaction";

  private final transient SecurityContextProvider securityContextProvider;
  private final transient RpaRestClient rpaRestClient;
  private final transient RpaInternalNameSupplier rpaInternalNameSupplier;
  private final transient TokenSupplier tokenSupplier;

  public RpaResourceUnblockInputReaction(SecurityContextProvider securityContextProvider, RpaRestClient rpaRestClient,
      RpaInternalNameSupplier rpaInternalNameSupplier, TokenSupplier tokenSupplier) {
    this.securityContextProvider = securityContextProvider;
    this.rpaRestClient = rpaRestClient;
    this.rpaInternalNameSupplier = rpaInternalNameSupplier;
    this.tokenSupplier = tokenSupplier;
  }

  @Override
  public String getKey() {
    return RPA_RESOURCE_UNBLOCK_INPUT_REACTION_KEY;
  }

  @Override
  public Value activate(Value[] values) {
    // Exactly one argument is required, the resource id, which is read through its string form.
    ParameterCountException.check(values, 1, 1);

    SecurityContext securityContext = this.securityContextProvider.get();
    String userUuid = securityContext.getUserUuid();
    String resourceId = values[0].toString();

    ResourceUnblockInputRequest resourceUnblockInputRequest = new ResourceUnblockInputRequest();
    resourceUnblockInputRequest.setUserUuid(userUuid);
    resourceUnblockInputRequest.setResourceId(resourceId);

    // The base URL is built from the internal RPA host in the same way as in the other RPA
    // functions.
    String baseUrl = this.rpaInternalNameSupplier.get() + "/rpa/rest/";
    try {
      ResourceUnblockInputResponse resourceUnblockInputResponse = this.rpaRestClient.unblockInput(baseUrl,
          resourceUnblockInputRequest, this.tokenSupplier.getToken());
      // The service's success flag is mapped to 1 or 0 for Type.BOOLEAN, so a request the service
      // rejects returns false rather than throwing.
      return Type.BOOLEAN.valueOf(resourceUnblockInputResponse.getSuccess() ? 1 : 0);
    } catch (Exception e) {
      // Transport or client failures are wrapped in an unchecked exception because activate
      // declares no checked exceptions, so these fail the reaction instead of returning false.
      throw new RuntimeException(e);
    }
  }
}
