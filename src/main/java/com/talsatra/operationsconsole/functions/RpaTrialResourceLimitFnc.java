/*
 * Exposes an expression function, registered under the system-domain id getTrialResourceLimit,
 * that returns the RPA trial resource limit as an integer. Each evaluation reads a memoizing
 * supplier that runs the private lookup at most once per two minutes. On community-edition
 * instances the lookup asks the RPA REST service for the limit; on other instances it returns
 * Integer.MAX_VALUE. A failed lookup becomes 0, and that 0 is cached like any other result.
 */
package com.talsatra.operationsconsole.functions;

import com.talsatra.operationsconsole.client.RpaRestClient;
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
import com.appiancorp.security.auth.SecurityContextProvider;
import com.appiancorp.suite.cfg.ConfigurationFactory;
import com.appiancorp.suite.cfg.FeatureToggleConfiguration;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.concurrent.TimeUnit;

/**
 * RPA internal function to get Trial Resource limit
 *
 */
@SuppressFBWarnings("REC_CATCH_EXCEPTION")
public class RpaTrialResourceLimitFnc extends Function {

    private static final long serialVersionUID = 1L;
    public static final String FN_NAME = "getTrialResourceLimit";
    public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);
    /**
     * Built last in the constructor, after the collaborators are set, because the lookup it wraps
     * reads them. A result is reused for two minutes: calls at 0:00 and 1:59 share one REST
     * request, while a call at 2:01 makes a new one.
     */
    private final Supplier<Integer> rpaTrialResourceLimitSupplier;

    /**
     * Marked transient, so these collaborators are left out of the function's serialized form.
     */
    private transient SecurityContextProvider securityContextProvider;
    private transient RpaRestClient rpaRestClient;
    private transient RpaInternalNameSupplier rpaInternalNameSupplier;
    private transient TokenSupplier tokenSupplier;
    private transient FeatureToggleConfiguration featureToggleConfiguration;

    public RpaTrialResourceLimitFnc(SecurityContextProvider securityContextProvider, RpaRestClient rpaRestClient,
                                    RpaInternalNameSupplier rpaInternalNameSupplier, TokenSupplier tokenSupplier) {
        this.securityContextProvider = securityContextProvider;
        this.rpaRestClient = rpaRestClient;
        this.rpaInternalNameSupplier = rpaInternalNameSupplier;
        this.tokenSupplier = tokenSupplier;
        // The toggle configuration is fetched here rather than passed in, and it is checked on
        // every uncached lookup.
        this.featureToggleConfiguration = ConfigurationFactory.getConfiguration(FeatureToggleConfiguration.class);

        rpaTrialResourceLimitSupplier = Suppliers.memoizeWithExpiration(this::getRpaTrialResourceLimit, 2, TimeUnit.MINUTES);
    }

    /**
     *
     * @param evalPath   Necessary param for portable function
     * @param value      Unused
     * @param context    Unused
     * @return           Integer value for the CE resource limit if running a CE instance.
     *                   If running an EE instance: return max Integer value
     * @throws           ScriptException if the limit cannot be obtained
     */
    @Override
    public Value eval(EvalPath evalPath, Value[] value, TalsatraScriptContext context) throws ScriptException {
        try {
            // Any exception the supplier throws is wrapped as a ScriptException, including one
            // from resolving the internal name, which runs outside the lookup's own try.
            return Type.INTEGER.valueOf(rpaTrialResourceLimitSupplier.get());
        } catch (Exception e) {
            throw new ScriptException(e);
        }
    }

    private Integer getRpaTrialResourceLimit() {
        // The REST base URL is the internal RPA name followed by /rpa/rest/.
        String baseUrl = rpaInternalNameSupplier.get() + "/rpa/rest/";
        try {
            if (featureToggleConfiguration.isCommunityEditionInstanceEnabled()){
                return rpaRestClient.getRpaTrailResourceLimit(baseUrl, tokenSupplier.getToken());
            }
            else{
                // Instances that are not community edition get no effective limit.
                return Integer.MAX_VALUE;
            }
        } catch (Exception ex) {
            // A failure in the toggle check, the token fetch or the REST call returns 0, and that
            // 0 stays cached until the two-minute expiry.
            return 0;
        }
    }

}
