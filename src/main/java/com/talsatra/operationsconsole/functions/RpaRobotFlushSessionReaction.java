/*
 * Asks the RPA service to flush the session of one robot, named by the single argument, and
 * returns the service's boolean answer as a Value. Any failure in the call is rethrown unchecked.
 */
package com.talsatra.operationsconsole.functions;

import com.talsatra.operationsconsole.client.RpaRestClient;
import com.talsatra.operationsconsole.client.models.FlushRobotSessionRequest;
import com.appiancorp.core.expr.exceptions.ParameterCountException;
import com.appiancorp.core.expr.portable.Value;
import com.appiancorp.core.expr.reaction.ReactionFunction;
import com.appiancorp.rpa.config.RpaInternalNameSupplier;
import com.appiancorp.rpa.token.TokenSupplier;

public class RpaRobotFlushSessionReaction implements ReactionFunction {

    private static final String RPA_FLUSH_ROBOT_SESSION_REACTION_KEY = "rpa_flush_robot_session_reaction";

    private final transient RpaRestClient rpaRestClient;
    private final transient RpaInternalNameSupplier rpaInternalNameSupplier;
    private final transient TokenSupplier tokenSupplier;

    public RpaRobotFlushSessionReaction(
        RpaRestClient rpaRestClient,
        RpaInternalNameSupplier rpaInternalNameSupplier,
        TokenSupplier tokenSupplier
    ) {
        this.rpaRestClient = rpaRestClient;
        this.rpaInternalNameSupplier = rpaInternalNameSupplier;
        this.tokenSupplier = tokenSupplier;
    }

    @Override
    public String getKey() {
        return RPA_FLUSH_ROBOT_SESSION_REACTION_KEY;
    }

    @Override
    public Value activate(Value[] parameterValues) {
        // Exactly one argument is required. Its payload is cast straight to String, so a
        // non-string value throws ClassCastException before any request is built. The other
        // reactions here read arguments with toString instead.
        ParameterCountException.check(parameterValues, 1, 1);
        FlushRobotSessionRequest flushRobotSessionRequest = new FlushRobotSessionRequest();
        flushRobotSessionRequest.setIdentifier((String) parameterValues[0].getValue());

        String baseUrl = rpaInternalNameSupplier.get() + "/rpa/rest/";
        try {
            // The token is fetched on every call. Exceptions from the supplier or the client are
            // wrapped in RuntimeException with the cause kept.
            Boolean success = this.rpaRestClient.flushRobotSession(baseUrl, flushRobotSessionRequest, tokenSupplier.getToken());
            // The Boolean is unboxed inside the try, so a null answer raises NullPointerException,
            // which is then wrapped like any other failure.
            return success ? Value.TRUE : Value.FALSE;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
