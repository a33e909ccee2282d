/*
 * The expression function isRobotLimitReached asks the RPA service whether the current user has
 * hit the robot limit. eval ignores its parameters and builds a request holding only the caller's
 * UUID. It returns TRUE only when the service answers exactly Boolean.TRUE. Every failure is
 * folded into FALSE.
 */
package com.talsatra.operationsconsole.functions;

import com.talsatra.operationsconsole.client.RpaRestClient;
import com.talsatra.operationsconsole.client.models.RobotLimitReachedRequest;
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
 * Registered under FN_ID in the SYS domain. The suppressed warning matches the catch of Exception
 * in eval.
 */
@SuppressFBWarnings("REC_CATCH_EXCEPTION")
public class RpaRobotLimitReachedFnc extends Function {
    private static final long serialVersionUID = 1L;
    public static final String FN_NAME = "isRobotLimitReached";
    public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);

    /**
     * These dependencies are transient and non-final, so they are excluded from serialization of
     * the function.
     */
    private transient SecurityContextProvider securityContextProvider;
    private transient RpaRestClient rpaRestClient;
    private transient RpaInternalNameSupplier rpaInternalNameSupplier;
    private transient TokenSupplier tokenSupplier;

    public RpaRobotLimitReachedFnc(
        SecurityContextProvider securityContextProvider,
        RpaRestClient rpaRestClient,
        RpaInternalNameSupplier rpaInternalNameSupplier,
        TokenSupplier tokenSupplier
    ) {
        this.securityContextProvider = securityContextProvider;
        this.rpaRestClient = rpaRestClient;
        this.rpaInternalNameSupplier = rpaInternalNameSupplier;
        this.tokenSupplier = tokenSupplier;
    }

    @Override
    public Value eval(EvalPath evalPath, Value[] parameters, TalsatraScriptContext asc) throws ScriptException {
        // The user comes from the security context. The parameters are never read and their count
        // is never checked.
        String userUuid = securityContextProvider.get().getUserUuid();
        RobotLimitReachedRequest request = new RobotLimitReachedRequest(userUuid);
        String baseUrl = rpaInternalNameSupplier.get() + "/rpa/rest/";
        try {
            Boolean robotLimitReached = rpaRestClient.isRobotLimitReached(baseUrl, request, tokenSupplier.getToken());
            // Boolean.TRUE.equals maps a null answer to FALSE instead of failing to unbox it.
            return Boolean.TRUE.equals(robotLimitReached) ? Value.TRUE : Value.FALSE;
        } catch (Exception e) {
            // Token, network or client errors all yield FALSE, so a caller cannot tell "limit not
            // reached" from "service unreachable".
            return Value.FALSE;
        }
    }

}
