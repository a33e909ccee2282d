/*
 * Fetches, for the calling user, how many autologin services the RPA REST service reports as
 * outdated, and returns that count as an integer. The function takes no arguments. It builds a
 * count request holding the user UUID from the security context and sends it with a fresh token to
 * the service under the internal base URL. A failure in the call or in reading the response
 * produces -1 instead of an error, so callers must treat a negative result as a failed query, not
 * as a count.
 */
package com.talsatra.operationsconsole.functions;

import com.talsatra.operationsconsole.client.RpaRestClient;
import com.talsatra.operationsconsole.client.models.ResourceAutologinCountOutdatedRequest;
import com.talsatra.operationsconsole.client.models.ResourceAutologinCountOutdatedResponse;
import com.appiancorp.core.expr.TalsatraScriptContext;
import com.appiancorp.core.expr.Domain;
import com.appiancorp.core.expr.EvalPath;
import com.appiancorp.core.expr.Id;
import com.appiancorp.core.expr.exceptions.ScriptException;
import com.appiancorp.core.expr.fn.Function;
import com.appiancorp.core.expr.portable.Type;
import com.appiancorp.core.expr.portable.Value;
import com.appiancorp.rpa.config.RpaInternalNameSupplier;
import com.appiancorp.rpa.token.TokenSupplier;
import com.appiancorp.security.auth.SecurityContext;
import com.appiancorp.security.auth.SecurityContextProvider;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * eval catches Exception broadly so that it can return the -1 sentinel, and the annotation
 * silences the SpotBugs warning about that catch.
 */
@SuppressFBWarnings("REC_CATCH_EXCEPTION")
public class RpaResourceAutoLoginCountOutdatedFnc extends Function {

    private static final long serialVersionUID = 1L;


    public static final String FN_NAME = "countOutdatedAutologinServices";
    public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);


    private transient SecurityContextProvider securityContextProvider;
    private transient RpaRestClient rpaRestClient;
    private transient RpaInternalNameSupplier rpaInternalNameSupplier;
    private transient TokenSupplier tokenSupplier;

    public RpaResourceAutoLoginCountOutdatedFnc(SecurityContextProvider securityContextProvider,
                                                RpaRestClient rpaRestClient, RpaInternalNameSupplier rpaInternalNameSupplier,
                                                TokenSupplier tokenSupplier) {
        this.securityContextProvider = securityContextProvider;
        this.rpaRestClient = rpaRestClient;
        this.rpaInternalNameSupplier = rpaInternalNameSupplier;
        this.tokenSupplier = tokenSupplier;
    }

    @Override
    public Value eval(EvalPath evalPath, Value[] value, TalsatraScriptContext talsatraScriptContext) throws ScriptException {
        // Both bounds are zero, so no arguments are accepted.
        check(value, 0, 0);

        // This line and the user lookup run before the try, so failures there are thrown as
        // exceptions rather than answered with -1.
        String baseUrl = rpaInternalNameSupplier.get() + "/rpa/rest/";
        SecurityContext securityContext = securityContextProvider.get();
        String userUuid = securityContext.getUserUuid();

        ResourceAutologinCountOutdatedRequest resourceAutologinCountOutdatedRequest = new ResourceAutologinCountOutdatedRequest();
        resourceAutologinCountOutdatedRequest.setUserUuid(userUuid);
        try {
            ResourceAutologinCountOutdatedResponse resourceAutologinCountOutdatedResponse =
                    rpaRestClient.getAutoLoginServiceCountOutdated(baseUrl, resourceAutologinCountOutdatedRequest, tokenSupplier.getToken());
            // A reported count of 3 comes back as integer 3, and zero stays 0, so only the
            // sentinel value -1 marks a failure. A null response throws here and lands in the
            // catch.
            return Type.INTEGER.valueOf(resourceAutologinCountOutdatedResponse.getOutdatedCount());
        } catch (Exception e) {
            // if query fails, then return "-1" just to indicate that something went wrong
            return Type.INTEGER.valueOf(-1);
        }
    }
}
