package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class BooleanConfigMapper implements ThrowingFunction {
  private final PerfectLib.ModelSetup setup;
  private final Configuration configuration;

  private BooleanConfigMapper(PerfectLib.ModelSetup modelSetup, Configuration configuration) {
    this.setup = modelSetup;
    this.configuration = configuration;
  }

  public static ThrowingFunction create(PerfectLib.ModelSetup modelSetup, Configuration configuration) {
    return new BooleanConfigMapper(modelSetup, configuration);
  }

  @Override
  public Object map(Object object) {
    // Feeds the Boolean from the previous step, together with the model setup and configuration,
    // into PerfectLib.loadModules.
    return PerfectLib.loadModules(this.setup, this.configuration, (Boolean)object);
  }
}
