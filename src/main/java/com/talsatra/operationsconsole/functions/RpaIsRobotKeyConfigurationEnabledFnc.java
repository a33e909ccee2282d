/*
 * Reports whether robot keys are enabled in the RPA configuration parameters seen by the calling
 * user. With no arguments, it builds a configuration-parameters request holding the user UUID from
 * the security context. It sends that request with a fresh token to the REST service under the
 * internal base URL and returns the response's isRobotKeysEnabled flag as TRUE or FALSE. Every
 * exception from the call or from reading the response is answered with FALSE, so callers can't
 * tell a disabled setting from a failed query.
 */
package com.talsatra.operationsconsole.functions;

import com.talsatra.operationsconsole.client.RpaRestClient;
import com.talsatra.operationsconsole.client.models.RPAConfigurationParametersRequest;
import com.talsatra.operationsconsole.client.models.RPAConfigurationParametersResponse;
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
 * eval catches Exception broadly so that any client failure becomes FALSE; the annotation silences
 * the SpotBugs warning about that catch.
 */
@SuppressFBWarnings("REC_CATCH_EXCEPTION")
public class RpaIsRobotKeyConfigurationEnabledFnc extends Function {
    private static final long serialVersionUID = 1L;
    public static final String FN_NAME = "isRobotKeyConfigurationEnabled";
    public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);

    private transient SecurityContextProvider securityContextProvider;
    private transient RpaRestClient rpaRestClient;
    private transient RpaInternalNameSupplier rpaInternalNameSupplier;
    private transient TokenSupplier tokenSupplier;

    public RpaIsRobotKeyConfigurationEnabledFnc(SecurityContextProvider securityContextProvider,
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

        // Minimum and maximum argument counts are both zero.
        check(value, 0, 0);

        // The base URL and user lookup sit outside the try, so errors from the supplier or the
        // security context are thrown rather than mapped to FALSE.
        String baseUrl = rpaInternalNameSupplier.get() + "/rpa/rest/";
        SecurityContext securityContext = securityContextProvider.get();
        String userUuid = securityContext.getUserUuid();

        RPAConfigurationParametersRequest rpaConfigurationParametersRequest = new RPAConfigurationParametersRequest();
        rpaConfigurationParametersRequest.setUserUuid(userUuid);

        try {
            RPAConfigurationParametersResponse rpaConfigurationParametersResponse =
                    rpaRestClient.getRPAConfigurationParameters(baseUrl, rpaConfigurationParametersRequest, tokenSupplier.getToken());
            // A null response throws here, and the catch below answers FALSE for it like any other
            // failure.
            return rpaConfigurationParametersResponse.isRobotKeysEnabled() ? Value.TRUE : Value.FALSE;
        } catch (Exception e) {
            return Value.FALSE;
        }
    }
}
