package com.renvivel.perfectlib;

import makeup.bridge.ModelManager;

/**
 * Model setup that copies or locates the model files and reports the occluder model path.
 */
final class ModelPathLoadTask extends PerfectLib.ModelSetup {
  final PerfectLib.ModelPath path;
  /**
   * Set only by load and read by getPath. It is volatile so that a load done on one thread is
   * visible to another. On a non-testing path, load must run before getPath, because getPath
   * dereferences this field.
   */
  volatile ModelManager.ModelInfo info;

  ModelPathLoadTask(PerfectLib.ModelPath modelPath) {
    this.path = modelPath;
  }

  @Override
  void load() {
    if (this.path.forTesting) {
      return;
    }
    if (this.path.isAssets) {
      this.info = ModelManager.ModelFileCopier.copyModels(this.path.path);
    } else {
      this.info = ModelManager.ModelFileLocator.locate(this.path.path);
    }
    PerfectLib.ModelSetup.setModelPath(this.info);
  }

  @Override
  String getPath() {
    // Mirrors the test check in load, which leaves info unset for test paths.
    if (this.path.forTesting) {
      return "";
    }
    return this.info.occluderModel;
  }
}
