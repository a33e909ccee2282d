/*
 * Wires the operations console into a Spring context. It declares six feature toggle definitions,
 * one RpaRestClient over a default Apache HTTP client, and one bean for each function and reaction
 * class imported above. Nearly every function and reaction bean receives the same four
 * collaborators, so all of them reach the RPA service through one shared HTTP client instance. The
 * last bean gathers the 21 function beans into an immutable map keyed by each class's FN_ID and
 * wraps it in a FunctionSupplier; the reaction beans are created but not placed in that map.
 * Spring resolves every factory method's parameters by type, so beans are created in dependency
 * order, not in the order the methods appear.
 */
package com.talsatra.operationsconsole;

import com.talsatra.operationsconsole.client.RpaRestClient;
import com.talsatra.operationsconsole.functions.GetRobotKeyByRobotIdFnc;
import com.talsatra.operationsconsole.functions.IsRpaLocalVersionsEnabledFnc;
import com.talsatra.operationsconsole.functions.IsValidResourceName;
import com.talsatra.operationsconsole.functions.RpaAutoLoginReaction;
import com.talsatra.operationsconsole.functions.RpaGetExecutionsForRobotPoolFnc;
import com.talsatra.operationsconsole.functions.RpaGetMemberRobotsDataForRobotPoolFnc;
import com.talsatra.operationsconsole.functions.RpaIsAutologinServicesMustBeUpdatedFnc;
import com.talsatra.operationsconsole.functions.RpaIsRobotKeyConfigurationEnabledFnc;
import com.talsatra.operationsconsole.functions.RpaIsRobotKeyUsedAsAuthSystemFnc;
import com.talsatra.operationsconsole.functions.RpaIsUsingJava17Fnc;
import com.talsatra.operationsconsole.functions.RpaResourceAutoLoginCountOutdatedFnc;
import com.talsatra.operationsconsole.functions.RpaResourceAutoLoginStatusFnc;
import com.talsatra.operationsconsole.functions.RpaResourceBlockInputReaction;
import com.talsatra.operationsconsole.functions.RpaResourceCreateReaction;
import com.talsatra.operationsconsole.functions.RpaResourceDeleteReaction;
import com.talsatra.operationsconsole.functions.RpaResourceDetailsFnc;
import com.talsatra.operationsconsole.functions.RpaResourceDisableReaction;
import com.talsatra.operationsconsole.functions.RpaResourceEnableReaction;
import com.talsatra.operationsconsole.functions.RpaResourceListFnc;
import com.talsatra.operationsconsole.functions.RpaResourceRestartReaction;
import com.talsatra.operationsconsole.functions.RpaResourceSecurityAvailabilityFnc;
import com.talsatra.operationsconsole.functions.RpaResourceSecurityFnc;
import com.talsatra.operationsconsole.functions.RpaResourceUnblockInputReaction;
import com.talsatra.operationsconsole.functions.RpaResourceUpdateReaction;
import com.talsatra.operationsconsole.functions.RpaResourceUpdateSecurityReaction;
import com.talsatra.operationsconsole.functions.RpaRobotFlushSessionReaction;
import com.talsatra.operationsconsole.functions.RpaRobotKeyRefreshReaction;
import com.talsatra.operationsconsole.functions.RpaRobotLimitReachedFnc;
import com.talsatra.operationsconsole.functions.RpaRobotManagementAvailabilityFnc;
import com.talsatra.operationsconsole.functions.RpaRobotPoolUpdateRobotMembersReaction;
import com.talsatra.operationsconsole.functions.RpaRobotPoolsListFnc;
import com.talsatra.operationsconsole.functions.RpaRoboticTaskExecutionsFnc;
import com.talsatra.operationsconsole.functions.RpaTagsListFnc;
import com.talsatra.operationsconsole.functions.RpaTrialResourceLimitFnc;
import com.appiancorp.core.expr.Id;
import com.appiancorp.core.expr.fn.Function;
import com.appiancorp.core.expr.fn.FunctionSupplier;
import com.appiancorp.features.FeatureToggleClient;
import com.appiancorp.features.internal.FeatureToggleDefinition;
import com.appiancorp.rpa.TalsatraRpaSharedSpringConfig;
import com.appiancorp.rpa.config.RpaInternalNameSupplier;
import com.appiancorp.rpa.token.TokenSupplier;
import com.appiancorp.security.SecuritySpringConfig;
import com.appiancorp.security.auth.SecurityContextProvider;
import com.google.common.collect.ImmutableMap;

import org.apache.http.impl.client.HttpClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * Importing SecuritySpringConfig and TalsatraRpaSharedSpringConfig supplies the
 * SecurityContextProvider, RpaInternalNameSupplier and TokenSupplier beans that the factory
 * methods below take as parameters.
 */
@Configuration
@Import({SecuritySpringConfig.class, TalsatraRpaSharedSpringConfig.class})
public class OperationsConsoleSpringConfig {

  // The key strings are public static constants so code outside this class can name the same
  // toggles without repeating the literals. Each key is registered by exactly one
  // FeatureToggleDefinition bean below, so changing a value here changes the key under which that
  // toggle is registered.
  public static final String OPERATIONS_CONSOLE = "ae.usarm.operations-console";
  public static final String SECURITY_ROLE_MAPS_FOR_ROBOTS = "ae.urpa.security-role-maps-for-robots";
  public static final String ROBOT_KEY_AUTHENTICATION = "ae.pa-lowcode.robot-key-authentication";
  public static final String DISPLAY_OPSCONSOLE_FROM_JIDOKA = "ae.urpa.opsconsole-from-jidoka";
  public static final String OPSCONSOLE_ROBOT_MANAGEMENT = "ae.urpa.robot-management";
  public static final String USE_ROBOT_KEYS_BY_DEFAULT = "ae.pa-lowcode.use-robot-keys-by-default";

  // Each definition bean pairs one key constant with a boolean constructor argument. That argument
  // is true for five of the six keys and false only for the Jidoka display toggle further down.
  @Bean
  FeatureToggleDefinition operationsConsoleFeatureToggle() {
    return new FeatureToggleDefinition(OPERATIONS_CONSOLE, true);
  }

  @Bean
  FeatureToggleDefinition enableSecurityRoleMapsForRobotsFeatureToggle() {
    return new FeatureToggleDefinition(SECURITY_ROLE_MAPS_FOR_ROBOTS, true);
  }

  @Bean
  FeatureToggleDefinition enableRobotKeyAuthenticationFeatureToggle() {
    return new FeatureToggleDefinition(ROBOT_KEY_AUTHENTICATION, true);
  }

  @Bean
  FeatureToggleDefinition enableDisplayOpsconsoleFromJidokaFeatureToggle() {
    // This is the only definition created with false, unlike the other five toggles in this class.
    return new FeatureToggleDefinition(DISPLAY_OPSCONSOLE_FROM_JIDOKA, false);
  }

  @Bean
  FeatureToggleDefinition enableRobotManagementFeatureToggle() {
    return new FeatureToggleDefinition(OPSCONSOLE_ROBOT_MANAGEMENT, true);
  }

  @Bean
  FeatureToggleDefinition enableUseRobotKeysByDefault() {
    return new FeatureToggleDefinition(USE_ROBOT_KEYS_BY_DEFAULT, true);
  }

  // Spring's default singleton scope applies here. Every factory method below that takes an
  // RpaRestClient parameter therefore receives this same instance, and through it the same
  // underlying HTTP client.
  @Bean
  RpaRestClient rpaRestClient() {
    // HttpClients.createDefault() builds an Apache client with default settings; no timeouts,
    // pooling limits or other options are configured here. Any change to this line affects every
    // RPA call made through the beans in this class.
    return new RpaRestClient(HttpClients.createDefault());
  }

  // This is the only factory method that also takes a FeatureToggleClient, so the context must
  // hold a bean of that type for startup to succeed. It is not among the three beans the class
  // comment lists as coming from the imported configurations.
  @Bean
  RpaResourceListFnc rpaResourceListFnc(
      SecurityContextProvider securityContextProvider,
      RpaRestClient rpaRestClient,
      RpaInternalNameSupplier rpaInternalNameSupplier,
      TokenSupplier tokenSupplier,
      FeatureToggleClient featureToggleClient
  ) {
    return new RpaResourceListFnc(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier, featureToggleClient);
  }

  // Most factory methods from here on share one shape. They pass the four collaborators straight
  // to the constructor in a fixed order: security context provider, REST client, internal name
  // supplier, token supplier. A new bean whose constructor takes those same four arguments can
  // copy this pattern.
  @Bean
  RpaResourceDetailsFnc rpaResourceDetailsFnc(
    SecurityContextProvider securityContextProvider,
    RpaRestClient rpaRestClient,
    RpaInternalNameSupplier rpaInternalNameSupplier,
    TokenSupplier tokenSupplier
  ) {
    return new RpaResourceDetailsFnc(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  // Reaction beans such as this one get the same collaborators as the functions, but none of them
  // is a parameter of the FunctionSupplier factory at the end of the class. They therefore exist
  // only as beans in the context and are not entries in the function map.
  @Bean
  RpaResourceCreateReaction rpaResourceCreateReaction(
      SecurityContextProvider securityContextProvider,
      RpaRestClient rpaRestClient,
      RpaInternalNameSupplier rpaInternalNameSupplier,
      TokenSupplier tokenSupplier
  ) {
    return new RpaResourceCreateReaction(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  @Bean
  RpaResourceDeleteReaction rpaResourceDeleteReaction(
      SecurityContextProvider securityContextProvider,
      RpaRestClient rpaRestClient,
      RpaInternalNameSupplier rpaInternalNameSupplier,
      TokenSupplier tokenSupplier
  ) {
    return new RpaResourceDeleteReaction(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  @Bean
  RpaTagsListFnc rpaTagsListFnc(
      SecurityContextProvider securityContextProvider,
      RpaRestClient rpaRestClient,
      RpaInternalNameSupplier rpaInternalNameSupplier,
      TokenSupplier tokenSupplier
  ) {
    return new RpaTagsListFnc(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  @Bean
  RpaResourceUpdateReaction rpaResourceUpdateReaction(
      SecurityContextProvider securityContextProvider,
      RpaRestClient rpaRestClient,
      RpaInternalNameSupplier rpaInternalNameSupplier,
      TokenSupplier tokenSupplier
  ) {
    return new RpaResourceUpdateReaction(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  @Bean
  RpaResourceDisableReaction rpaResourceDisableReaction(
      SecurityContextProvider securityContextProvider,
      RpaRestClient rpaRestClient,
      RpaInternalNameSupplier rpaInternalNameSupplier,
      TokenSupplier tokenSupplier
  ) {
    return new RpaResourceDisableReaction(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  @Bean
  RpaResourceEnableReaction rpaResourceEnableReaction(
      SecurityContextProvider securityContextProvider,
      RpaRestClient rpaRestClient,
      RpaInternalNameSupplier rpaInternalNameSupplier,
      TokenSupplier tokenSupplier
  ) {
    return new RpaResourceEnableReaction(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  @Bean
  RpaResourceRestartReaction rpaResourceRestartReaction(
      SecurityContextProvider securityContextProvider,
      RpaRestClient rpaRestClient,
      RpaInternalNameSupplier rpaInternalNameSupplier,
      TokenSupplier tokenSupplier
  ) {
    return new RpaResourceRestartReaction(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  // This function bean is one of the 21 injected into the FunctionSupplier factory below. If the
  // method is removed or fails, that factory cannot be built either.
  @Bean
  RpaRoboticTaskExecutionsFnc rpaRoboticTaskExecutionsFnc(
      SecurityContextProvider securityContextProvider,
      RpaRestClient rpaRestClient,
      RpaInternalNameSupplier rpaInternalNameSupplier,
      TokenSupplier tokenSupplier
  ) {
    return new RpaRoboticTaskExecutionsFnc(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  // This is the only bean here created with no constructor arguments, so it receives none of the
  // shared collaborators. It is still registered in the function map under
  // IsValidResourceName.FN_ID.
  @Bean
  IsValidResourceName isValidResourceName() {
    return new IsValidResourceName();
  }

  @Bean
  RpaAutoLoginReaction rpaAutoLoginReaction(
    SecurityContextProvider securityContextProvider,
    RpaRestClient rpaRestClient,
    RpaInternalNameSupplier rpaInternalNameSupplier,
    TokenSupplier tokenSupplier
  ) {
    return new RpaAutoLoginReaction(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  @Bean
  RpaResourceBlockInputReaction rpaResourceBlockInputReaction(
    SecurityContextProvider securityContextProvider,
    RpaRestClient rpaRestClient,
    RpaInternalNameSupplier rpaInternalNameSupplier,
    TokenSupplier tokenSupplier
  ) {
    return new RpaResourceBlockInputReaction(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  @Bean
  RpaResourceUnblockInputReaction rpaResourceUnblockInputReaction(
    SecurityContextProvider securityContextProvider,
    RpaRestClient rpaRestClient,
    RpaInternalNameSupplier rpaInternalNameSupplier,
    TokenSupplier tokenSupplier
  ) {
    return new RpaResourceUnblockInputReaction(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  @Bean
  RpaResourceAutoLoginStatusFnc rpaResourceAutoLoginStatusFnc(
    SecurityContextProvider securityContextProvider,
    RpaRestClient rpaRestClient,
    RpaInternalNameSupplier rpaInternalNameSupplier,
    TokenSupplier tokenSupplier
  ) {
    return new RpaResourceAutoLoginStatusFnc(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  @Bean
  RpaResourceAutoLoginCountOutdatedFnc rpaResourceAutoLoginCountOutdatedFnc(
    SecurityContextProvider securityContextProvider,
    RpaRestClient rpaRestClient,
    RpaInternalNameSupplier rpaInternalNameSupplier,
    TokenSupplier tokenSupplier
  ) {
    return new RpaResourceAutoLoginCountOutdatedFnc(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  // The method name, rpaTrailResourceLimitFnc, becomes the bean name, while the consuming
  // parameter below is called getRpaTrialResourceLimit. Injection works because Spring matches on
  // type first and only one bean of this type exists. If a second RpaTrialResourceLimitFnc bean
  // were added, Spring would fall back to matching by name, find no bean named
  // getRpaTrialResourceLimit, and fail with an ambiguity error.
  @Bean
  RpaTrialResourceLimitFnc rpaTrailResourceLimitFnc(
    SecurityContextProvider securityContextProvider,
    RpaRestClient rpaRestClient,
    RpaInternalNameSupplier rpaInternalNameSupplier,
    TokenSupplier tokenSupplier
  ) {
    return new RpaTrialResourceLimitFnc(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  // The same rule applies here. This bean is named rpaOneRobotPerUserFnc, but the FunctionSupplier
  // parameter is rpaRobotLimitReachedFnc, so injection relies on this being the only
  // RpaRobotLimitReachedFnc bean in the context.
  @Bean
  RpaRobotLimitReachedFnc rpaOneRobotPerUserFnc(
    SecurityContextProvider securityContextProvider,
    RpaRestClient rpaRestClient,
    RpaInternalNameSupplier rpaInternalNameSupplier,
    TokenSupplier tokenSupplier
  ) {
    return new RpaRobotLimitReachedFnc(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  @Bean
  RpaIsRobotKeyConfigurationEnabledFnc rpaIsRobotKeyConfigurationEnabledFnc(
    SecurityContextProvider securityContextProvider,
    RpaRestClient rpaRestClient,
    RpaInternalNameSupplier rpaInternalNameSupplier,
    TokenSupplier tokenSupplier
  ) {
    return new RpaIsRobotKeyConfigurationEnabledFnc(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  @Bean
  RpaIsRobotKeyUsedAsAuthSystemFnc rpaIsRobotKeyUsedAsAuthSystemFnc(
    SecurityContextProvider securityContextProvider,
    RpaRestClient rpaRestClient,
    RpaInternalNameSupplier rpaInternalNameSupplier,
    TokenSupplier tokenSupplier
  ) {
    return new RpaIsRobotKeyUsedAsAuthSystemFnc(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  @Bean
  RpaIsUsingJava17Fnc rpaIsUsingJava17Fnc(
    SecurityContextProvider securityContextProvider,
    RpaRestClient rpaRestClient,
    RpaInternalNameSupplier rpaInternalNameSupplier,
    TokenSupplier tokenSupplier
  ) {
    return new RpaIsUsingJava17Fnc(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  @Bean
  IsRpaLocalVersionsEnabledFnc isRpaLocalVersionsEnabledFnc(
    SecurityContextProvider securityContextProvider,
    RpaRestClient rpaRestClient,
    RpaInternalNameSupplier rpaInternalNameSupplier,
    TokenSupplier tokenSupplier
  ) {
    return new IsRpaLocalVersionsEnabledFnc(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  // Unlike the other methods, this one closes its parameter list on the last parameter's line. The
  // constructor call is still the standard four-argument form.
  @Bean
  RpaIsAutologinServicesMustBeUpdatedFnc rpaIsAutologinServicesMustBeUpdatedFnc(
      SecurityContextProvider securityContextProvider,
      RpaRestClient rpaRestClient,
      RpaInternalNameSupplier rpaInternalNameSupplier,
      TokenSupplier tokenSupplier) {
    return new RpaIsAutologinServicesMustBeUpdatedFnc(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  @Bean
  GetRobotKeyByRobotIdFnc getRobotKeyByRobotIdFnc(
    SecurityContextProvider securityContextProvider,
    RpaRestClient rpaRestClient,
    RpaInternalNameSupplier rpaInternalNameSupplier,
    TokenSupplier tokenSupplier
  ) {
    return new GetRobotKeyByRobotIdFnc(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  @Bean
  RpaRobotKeyRefreshReaction rpaRobotKeyRefreshReaction(
    SecurityContextProvider securityContextProvider,
    RpaRestClient rpaRestClient,
    RpaInternalNameSupplier rpaInternalNameSupplier,
    TokenSupplier tokenSupplier
  ) {
    return new RpaRobotKeyRefreshReaction(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  // Here the bean name getRpaResourceSecurity matches the FunctionSupplier parameter name exactly.
  // Injection would therefore still resolve by name if another bean of this type appeared.
  @Bean
  RpaResourceSecurityFnc getRpaResourceSecurity(
    SecurityContextProvider securityContextProvider,
    RpaRestClient rpaRestClient,
    RpaInternalNameSupplier rpaInternalNameSupplier,
    TokenSupplier tokenSupplier
  ) {
    return new RpaResourceSecurityFnc(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  // This is the reaction counterpart of the security function above and takes the same four
  // collaborators. Like every reaction bean, it stays out of the function map.
  @Bean
  RpaResourceUpdateSecurityReaction updateRpaResourceSecurity(
    SecurityContextProvider securityContextProvider,
    RpaRestClient rpaRestClient,
    RpaInternalNameSupplier rpaInternalNameSupplier,
    TokenSupplier tokenSupplier
  ) {
    return new RpaResourceUpdateSecurityReaction(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  @Bean
  RpaResourceSecurityAvailabilityFnc getRpaResourceSecurityAvailability(
    SecurityContextProvider securityContextProvider,
    RpaRestClient rpaRestClient,
    RpaInternalNameSupplier rpaInternalNameSupplier,
    TokenSupplier tokenSupplier
  ) {
    return new RpaResourceSecurityAvailabilityFnc(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  @Bean
  RpaRobotManagementAvailabilityFnc getRpaRobotManagementAvailability(
    SecurityContextProvider securityContextProvider,
    RpaRestClient rpaRestClient,
    RpaInternalNameSupplier rpaInternalNameSupplier,
    TokenSupplier tokenSupplier
  ) {
    return new RpaRobotManagementAvailabilityFnc(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  // This reaction takes no SecurityContextProvider, only the REST client, internal name supplier
  // and token supplier, and passes those three to its constructor. It is the only function or
  // reaction bean in this class with that three-argument form.
  @Bean
  RpaRobotFlushSessionReaction rpaRobotFlushSessionReaction(
    RpaRestClient rpaRestClient,
    RpaInternalNameSupplier rpaInternalNameSupplier,
    TokenSupplier tokenSupplier
  ) {
    return new RpaRobotFlushSessionReaction(rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  @Bean
  RpaRobotPoolsListFnc rpaRobotPoolsListFnc(
      SecurityContextProvider securityContextProvider,
      RpaRestClient rpaRestClient,
      RpaInternalNameSupplier rpaInternalNameSupplier,
      TokenSupplier tokenSupplier) {
    return new RpaRobotPoolsListFnc(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  // The bean name rpaExecutionsForRobotPoolFnc is also the name of the FunctionSupplier parameter
  // that consumes it, so both type and name point to this bean.
  @Bean
  RpaGetExecutionsForRobotPoolFnc rpaExecutionsForRobotPoolFnc(
      SecurityContextProvider securityContextProvider,
      RpaRestClient rpaRestClient,
      RpaInternalNameSupplier rpaInternalNameSupplier,
      TokenSupplier tokenSupplier) {
    return new RpaGetExecutionsForRobotPoolFnc(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  @Bean
  RpaRobotPoolUpdateRobotMembersReaction updateRpaRobotPoolRobotMembersReaction(
      SecurityContextProvider securityContextProvider,
      RpaRestClient rpaRestClient,
      RpaInternalNameSupplier rpaInternalNameSupplier,
      TokenSupplier tokenSupplier
  ) {
    return new RpaRobotPoolUpdateRobotMembersReaction(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  // The bean name starts with lowercase rpaget, while the consuming parameter is
  // rpaGetMemberRobotsDataForRobotPoolFnc. Bean names are case-sensitive, so injection works only
  // because this is the sole bean of its type.
  @Bean
  RpaGetMemberRobotsDataForRobotPoolFnc rpagetMemberRobotsDataForRobotPoolFnc(
      SecurityContextProvider securityContextProvider,
      RpaRestClient rpaRestClient,
      RpaInternalNameSupplier rpaInternalNameSupplier,
      TokenSupplier tokenSupplier) {
    return new RpaGetMemberRobotsDataForRobotPoolFnc(securityContextProvider, rpaRestClient, rpaInternalNameSupplier, tokenSupplier);
  }

  // Every parameter is one of the function beans declared above, so Spring must create all 21 of
  // them before this supplier. An exception in any one of those factory methods stops this bean,
  // and with it the context, from starting. Reaction beans and toggle definitions are not taken
  // here.
  @Bean
  FunctionSupplier rpaOperationConsoleFunctions(
    RpaResourceListFnc rpaResourceListFnc,
    RpaTagsListFnc rpaTagsListFnc,
    RpaResourceDetailsFnc rpaResourceDetailsFnc,
    RpaRoboticTaskExecutionsFnc rpaRoboticTaskExecutionsFnc,
    RpaResourceAutoLoginStatusFnc rpaResourceAutoLoginStatusFnc,
    RpaResourceAutoLoginCountOutdatedFnc rpaResourceAutoLoginCountOutdatedFnc,
    RpaIsRobotKeyConfigurationEnabledFnc rpaIsRobotKeyConfigurationEnabledFnc,
    RpaIsRobotKeyUsedAsAuthSystemFnc rpaIsRobotKeyUsedAsAuthSystemFnc,
    RpaIsAutologinServicesMustBeUpdatedFnc rpaIsAutologinServicesMustBeUpdatedFnc,
    GetRobotKeyByRobotIdFnc getRobotKeyByRobotIdFnc,
    IsValidResourceName isValidResourceName,
    RpaResourceSecurityFnc getRpaResourceSecurity,
    RpaResourceSecurityAvailabilityFnc getRpaResourceSecurityAvailability,
    RpaRobotManagementAvailabilityFnc getRpaRobotManagementAvailability,
    RpaTrialResourceLimitFnc getRpaTrialResourceLimit,
    RpaRobotPoolsListFnc rpaRobotPoolsListFnc,
    RpaGetExecutionsForRobotPoolFnc rpaExecutionsForRobotPoolFnc,
    RpaGetMemberRobotsDataForRobotPoolFnc rpaGetMemberRobotsDataForRobotPoolFnc,
    RpaRobotLimitReachedFnc rpaRobotLimitReachedFnc,
    RpaIsUsingJava17Fnc rpaIsUsingJava17Fnc,
    IsRpaLocalVersionsEnabledFnc isRpaLocalVersionsEnabledFnc
  ) {
    // ImmutableMap.Builder throws NullPointerException on a null key or value. build() throws
    // IllegalArgumentException when two puts use the same key, so two classes with equal FN_ID
    // values fail at startup rather than one silently replacing the other. Entries keep this
    // insertion order. To expose a new function, add both a parameter above and a put here;
    // declaring the bean alone does not add it to this map.
    ImmutableMap<Id, Function> functions =
        ImmutableMap.<Id, Function>builder()
          .put(RpaResourceListFnc.FN_ID, rpaResourceListFnc)
          .put(RpaTagsListFnc.FN_ID, rpaTagsListFnc)
          .put(RpaResourceDetailsFnc.FN_ID, rpaResourceDetailsFnc)
          .put(RpaRoboticTaskExecutionsFnc.FN_ID, rpaRoboticTaskExecutionsFnc)
          .put(RpaResourceAutoLoginStatusFnc.FN_ID, rpaResourceAutoLoginStatusFnc)
          .put(RpaResourceAutoLoginCountOutdatedFnc.FN_ID, rpaResourceAutoLoginCountOutdatedFnc)
          .put(RpaIsRobotKeyConfigurationEnabledFnc.FN_ID, rpaIsRobotKeyConfigurationEnabledFnc)
          .put(RpaIsRobotKeyUsedAsAuthSystemFnc.FN_ID, rpaIsRobotKeyUsedAsAuthSystemFnc)
          .put(RpaIsAutologinServicesMustBeUpdatedFnc.FN_ID, rpaIsAutologinServicesMustBeUpdatedFnc)
          .put(GetRobotKeyByRobotIdFnc.FN_ID, getRobotKeyByRobotIdFnc)
          .put(IsValidResourceName.FN_ID, isValidResourceName)
          .put(RpaResourceSecurityFnc.FN_ID, getRpaResourceSecurity)
          .put(RpaResourceSecurityAvailabilityFnc.FN_ID, getRpaResourceSecurityAvailability)
          .put(RpaRobotManagementAvailabilityFnc.FN_ID, getRpaRobotManagementAvailability)
          .put(RpaTrialResourceLimitFnc.FN_ID, getRpaTrialResourceLimit)
          .put(RpaRobotPoolsListFnc.FN_ID, rpaRobotPoolsListFnc)
          .put(RpaGetExecutionsForRobotPoolFnc.FN_ID, rpaExecutionsForRobotPoolFnc)
          .put(RpaGetMemberRobotsDataForRobotPoolFnc.FN_ID, rpaGetMemberRobotsDataForRobotPoolFnc)
          .put(RpaRobotLimitReachedFnc.FN_ID, rpaRobotLimitReachedFnc)
          .put(RpaIsUsingJava17Fnc.FN_ID, rpaIsUsingJava17Fnc)
          .put(IsRpaLocalVersionsEnabledFnc.FN_ID, isRpaLocalVersionsEnabledFnc)
          .build();
    // The map passed in cannot be modified after build(). Changing which functions it holds means
    // editing the parameter list and the builder chain above.
    return new FunctionSupplier(functions);
  }
}
