/*
 * Edits an RPA resource's settings from fourteen positional arguments. activate turns the first
 * six arguments and the current user's UUID into a ResourceUpdateRequest, then builds auto-login
 * data from arguments 6 to 13 and attaches it. It posts the request to the internal RPA REST root
 * with a fresh token and returns the service's success flag as a boolean Value. The two static
 * builders only assemble objects; every remote call happens in activate.
 */
package com.talsatra.operationsconsole.functions;

import com.talsatra.operationsconsole.client.RpaRestClient;
import com.talsatra.operationsconsole.client.models.ResourceAutoLoginData;
import com.talsatra.operationsconsole.client.models.ResourceUpdateRequest;
import com.talsatra.operationsconsole.client.models.ResourceUpdateResponse;
import com.appiancorp.core.expr.exceptions.ParameterCountException;
import com.appiancorp.core.expr.portable.Value;
import com.appiancorp.core.expr.reaction.ReactionFunction;
import com.appiancorp.rpa.config.RpaInternalNameSupplier;
import com.appiancorp.rpa.token.TokenSupplier;
import com.appiancorp.security.auth.SecurityContext;
import com.appiancorp.security.auth.SecurityContextProvider;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RpaResourceUpdateReaction implements ReactionFunction {

    private static final String RPA_UPDATE_RESOURCE_REACTION_KEY = "rpa_update_resource_reaction";

    /**
     * Dependencies are transient and are set only in the constructor.
     */
    private final transient SecurityContextProvider securityContextProvider;
    private final transient RpaRestClient rpaRestClient;
    private final transient RpaInternalNameSupplier rpaInternalNameSupplier;
    private final transient TokenSupplier tokenSupplier;

    public RpaResourceUpdateReaction(
        SecurityContextProvider securityContextProvider,
        RpaRestClient rpaRestClient,
        RpaInternalNameSupplier rpaInternalNameSupplier,
        TokenSupplier tokenSupplier
    ){
        this.securityContextProvider = securityContextProvider;
        this.rpaRestClient = rpaRestClient;
        this.rpaInternalNameSupplier = rpaInternalNameSupplier;
        this.tokenSupplier = tokenSupplier;
    }

    @Override
    public String getKey() {
        return RPA_UPDATE_RESOURCE_REACTION_KEY;
    }

    @Override
    public Value activate(Value[] value) {
        // Exactly fourteen arguments are required; any other count throws before any remote call.
        // Index order: 0 identifier, 1 custom name, 2 memory limit, 3 minimum disk space, 4 note,
        // 5 tags, 6 auto-login enabled, 7 to 13 auto-login details.
        ParameterCountException.check(value, 14, 14);

        // The acting user comes from the current security context, not from the arguments, so the
        // request is attributed to the caller.
        SecurityContext securityContext = securityContextProvider.get();
        String userUuid = securityContext.getUserUuid();
        String identifier = value[0].toString();
        String customName = value[1].toString();
        String limitMemory = value[2].toString();
        String minimumHardDiskRecoverySpace = value[3].toString();
        String note = value[4].toString();
        // Argument 5 must hold a String array, or the cast throws ClassCastException.
        // Arrays.asList wraps that array, so the list is fixed-size.
        List<String> tags = Arrays.asList((String[]) value[5].getValue());

        ResourceUpdateRequest resourceUpdateRequest =
            RpaResourceUpdateReaction.createResourceUpdateRequest(
                userUuid, identifier, customName, limitMemory, minimumHardDiskRecoverySpace, note, tags
            );

        // Auto-login parsing runs before the try block, so its parse errors escape activate
        // unwrapped.
        final ResourceAutoLoginData resourceAutoLoginData = createAutoLoginData(value);
        resourceUpdateRequest.setResourceAutoLoginData(resourceAutoLoginData);

        String baseUrl = rpaInternalNameSupplier.get() + "/rpa/rest/";
        // Any failure from the token supplier or the client is rethrown unchecked, with the
        // original as cause. A response whose success is false returns FALSE instead.
        try {
            ResourceUpdateResponse resourceUpdateResponse =
                this.rpaRestClient.updateResource(baseUrl, resourceUpdateRequest, tokenSupplier.getToken());

            return resourceUpdateResponse.getSuccess() ? Value.TRUE : Value.FALSE;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Copies the arguments one-to-one into a fresh request. The minimum disk value goes through
     * setMinimumHardDiskAvailableSpace. Auto-login data is left for the caller to attach.
     */
    @NotNull
    private static ResourceUpdateRequest createResourceUpdateRequest(String userUuid,
                                                                     String identifier,
                                                                     String customName,
                                                                     String limitMemory,
                                                                     String minimumHardDiskRecoverySpace,
                                                                     String note,
                                                                     List<String> tags) {
        ResourceUpdateRequest resourceUpdateRequest = new ResourceUpdateRequest();

        resourceUpdateRequest.setUserUuid(userUuid);
        resourceUpdateRequest.setIdentifier(identifier);
        resourceUpdateRequest.setCustomName(customName);
        resourceUpdateRequest.setLimitMemory(limitMemory);
        resourceUpdateRequest.setMinimumHardDiskAvailableSpace(minimumHardDiskRecoverySpace);
        resourceUpdateRequest.setNote(note);
        resourceUpdateRequest.setTags(tags);
        return resourceUpdateRequest;
    }

    /**
     * When argument 6 is false, every detail stays null, interactive logon stays false, and
     * arguments 7 to 13 are never read, so they may hold anything. When it is true, all seven are
     * read.
     */
    @NotNull
    private static ResourceAutoLoginData createAutoLoginData(Value[] value) {
      boolean isEnabled = value[6].booleanValue();

      String id = null;
      String hash = null;
      String domain = null;
      String username = null;
      String password = null;
      Integer resolutionWidth = null;
      Integer resolutionHeight = null;
      boolean isInteractiveLogon = false;

      if (isEnabled) {
        id = value[7].toString();
        hash = value[8].toString();
        domain = value[9].toString();
        username = value[10].toString();
        password = value[11].toString();

        String resolution = value[12].toString();

        // Resolution must be WIDTHxHEIGHT. For example, "1920x1080" splits into width 1920 and
        // height 1080. A string with no "x" throws ArrayIndexOutOfBoundsException at index 1, and
        // non-numeric parts throw NumberFormatException.
        resolutionWidth = Integer.parseInt(resolution.split("x")[0]);
        resolutionHeight = Integer.parseInt(resolution.split("x")[1]);

        isInteractiveLogon = value[13].booleanValue();
      }

      // The constructor arguments are positional, and height is passed before width here, so keep
      // this order in step with the constructor's parameters.
      ResourceAutoLoginData resourceAutoLoginData = new ResourceAutoLoginData(
          isEnabled,
          id,
          hash,
          domain,
          username,
          password,
          resolutionHeight,
          resolutionWidth,
          isInteractiveLogon
      );
      return resourceAutoLoginData;
    }
}
