/*
 * Asks the RPA service to refresh a robot's key. activate pairs the single robot-id argument with
 * the current user's UUID in a RobotKeyRefreshRequest. It sends the request with a fresh token to
 * the internal REST root and maps the response's success flag to a boolean Value. Failures during
 * the call are rethrown unchecked with the original as cause.
 */
package com.talsatra.operationsconsole.functions;

import com.talsatra.operationsconsole.client.RpaRestClient;
import com.talsatra.operationsconsole.client.models.RobotKeyRefreshRequest;
import com.talsatra.operationsconsole.client.models.RobotKeyRefreshResponse;
import com.appiancorp.core.expr.exceptions.ParameterCountException;
import com.appiancorp.core.expr.portable.Value;
import com.appiancorp.core.expr.reaction.ReactionFunction;
import com.appiancorp.rpa.config.RpaInternalNameSupplier;
import com.appiancorp.rpa.token.TokenSupplier;
import com.appiancorp.security.auth.SecurityContext;
import com.appiancorp.security.auth.SecurityContextProvider;

public class RpaRobotKeyRefreshReaction implements ReactionFunction {
    private static final String RPA_REFRESH_ROBOT_KEY_REACTION_KEY = "rpa_refresh_robot_key_reaction";

    private final transient SecurityContextProvider securityContextProvider;
    private final transient RpaRestClient rpaRestClient;
    private final transient RpaInternalNameSupplier rpaInternalNameSupplier;
    private final transient TokenSupplier tokenSupplier;

    public RpaRobotKeyRefreshReaction(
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
        return RPA_REFRESH_ROBOT_KEY_REACTION_KEY;
    }

    @Override
    public Value activate(Value[] value) {
        // Exactly one argument, the robot id, is required; it is read with toString, so its value
        // type is not checked.
        ParameterCountException.check(value, 1, 1);

        // The user comes from the security context of the current call, so the request carries the
        // caller's UUID, never one passed in.
        SecurityContext securityContext = securityContextProvider.get();
        String userUuid = securityContext.getUserUuid();
        String robotId = value[0].toString();

        RobotKeyRefreshRequest robotKeyRefreshRequest = new RobotKeyRefreshRequest();
        robotKeyRefreshRequest.setUserUuid(userUuid);
        robotKeyRefreshRequest.setRobotId(robotId);

        // The host-name supplier is consulted on every activation, so the root is not cached
        // between calls.
        String baseUrl = rpaInternalNameSupplier.get() + "/rpa/rest/";
        // The token is fetched per call. Any exception from getToken, from the client, or from
        // reading a response with no success value ends up wrapped in RuntimeException.
        try {
            RobotKeyRefreshResponse robotKeyRefreshResponse =
                    this.rpaRestClient.refreshRobotKey(baseUrl, robotKeyRefreshRequest, tokenSupplier.getToken());
            return robotKeyRefreshResponse.getSuccess() ? Value.TRUE : Value.FALSE;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
