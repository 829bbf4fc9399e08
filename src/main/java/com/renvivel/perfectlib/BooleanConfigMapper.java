package com.renvivel.perfectlib;

final class BooleanConfigMapper implements Functions.ThrowingFunction {
  private final PerfectLib.ModelSetup setup;
  private final Configuration configuration;

  private BooleanConfigMapper(PerfectLib.ModelSetup modelSetup, Configuration configuration) {
    this.setup = modelSetup;
    this.configuration = configuration;
  }

  public static Functions.ThrowingFunction create(PerfectLib.ModelSetup modelSetup, Configuration configuration) {
    return new BooleanConfigMapper(modelSetup, configuration);
  }

  @Override
  public Object map(Object object) {
    // Feeds the Boolean from the previous step, together with the model setup and configuration,
    // into PerfectLib.continueInit.
    return PerfectLib.continueInit(this.setup, this.configuration, (Boolean)object);
  }
}
