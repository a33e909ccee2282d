/*
 * Checks whether the RPA capabilities returned for the calling user contain RPA_USING_JAVA_17. The
 * function takes no arguments and sends a capabilities request, carrying the user UUID from the
 * security context, with a fresh token to the REST service under the internal base URL. It returns
 * TRUE only when the constant is present in the list. Any exception inside the request or the
 * lookup yields FALSE, so FALSE covers both an absent capability and a failed query.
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
import com.appiancorp.security.auth.SecurityContext;
import com.appiancorp.security.auth.SecurityContextProvider;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * eval catches Exception broadly so that every client failure maps to FALSE, and the annotation
 * silences SpotBugs' warning about that catch.
 */
@SuppressFBWarnings("REC_CATCH_EXCEPTION")
public class RpaIsUsingJava17Fnc extends Function {
    private static final long serialVersionUID = 1L;
    public static final String FN_NAME = "isRpaUsingJava17";
    public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);

    private transient SecurityContextProvider securityContextProvider;
    private transient RpaRestClient rpaRestClient;
    private transient RpaInternalNameSupplier rpaInternalNameSupplier;
    private transient TokenSupplier tokenSupplier;

    public RpaIsUsingJava17Fnc(SecurityContextProvider securityContextProvider,
                               RpaRestClient rpaRestClient,
                               RpaInternalNameSupplier rpaInternalNameSupplier,
                               TokenSupplier tokenSupplier) {
        this.securityContextProvider = securityContextProvider;
        this.rpaRestClient = rpaRestClient;
        this.rpaInternalNameSupplier = rpaInternalNameSupplier;
        this.tokenSupplier = tokenSupplier;
    }

    @Override
    public Value eval(EvalPath evalPath, Value[] value, TalsatraScriptContext talsatraScriptContext) throws ScriptException {
        // Zero is both the minimum and the maximum argument count.
        check(value, 0, 0);

        // This line and the user lookup run outside the try, so errors here propagate instead of
        // becoming FALSE.
        String baseUrl = rpaInternalNameSupplier.get() + "/rpa/rest/";
        SecurityContext securityContext = securityContextProvider.get();
        String userUuid = securityContext.getUserUuid();

        RPACapabilitiesRequest rpaCapabilitiesRequest = new RPACapabilitiesRequest();
        rpaCapabilitiesRequest.setUserUuid(userUuid);

        try {
            RPACapabilitiesResponse rpaCapabilitiesResponse =
                    rpaRestClient.getRPACapabilities(baseUrl, rpaCapabilitiesRequest, tokenSupplier.getToken());
            // Membership uses element equality with the constant, and a null list throws
            // NullPointerException, which is then answered with FALSE.
            return rpaCapabilitiesResponse.getCapabilities().contains(RPACapabilityList.RPA_USING_JAVA_17) ? Value.TRUE : Value.FALSE;
        } catch (Exception e) {
            return Value.FALSE;
        }
    }
}
