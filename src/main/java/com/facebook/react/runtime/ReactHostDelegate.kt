package com.facebook.react.runtime

import com.facebook.infer.annotation.ThreadSafe
import com.facebook.react.ReactPackage
import com.facebook.react.ReactPackageTurboModuleManagerDelegate
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.common.annotations.UnstableReactNativeAPI
import com.facebook.react.fabric.ReactNativeConfig

/** Dependency injected configuration holder for ReactHost. */
@UnstableReactNativeAPI
@ThreadSafe
public interface ReactHostDelegate {

  /** File path for the JS bundle's entry file. */
  public val jsMainModulePath: String

  /** Loader for the JS bundle. */
  public val jsBundleLoader: JSBundleLoader

  /** A factory to create JS runtime. */
  public val jsRuntimeFactory: JSRuntimeFactory

  /** Builder for creating TurboModuleManagerDelegate instances. */
  public val turboModuleManagerDelegateBuilder: ReactPackageTurboModuleManagerDelegate.Builder

  /** List of packages associated with this application. */
  public val reactPackages: List<ReactPackage>

  /** A custom JSI bindings installer. */
  public val bindingsInstaller: BindingsInstaller?

  /** A config set by the app. */
  public val reactNativeConfig: ReactNativeConfig?

  /** Handler for any exceptions that happen during execution. */
  public fun handleInstanceException(error: Exception)

  /**
   * Ready-made implementation taking every value through the constructor; only the first four have
   * no default. reactNativeConfig is narrowed to non-null here and falls back to DEFAULT_CONFIG,
   * so this class never reports a null config.
   */
  @UnstableReactNativeAPI
  public class ReactHostDelegateBase(
      override val jsMainModulePath: String,
      override val jsBundleLoader: JSBundleLoader,
      override val jsRuntimeFactory: JSRuntimeFactory,
      override val turboModuleManagerDelegateBuilder:
          ReactPackageTurboModuleManagerDelegate.Builder,
      override val reactPackages: List<ReactPackage> = emptyList(),
      override val bindingsInstaller: BindingsInstaller? = null,
      override val reactNativeConfig: ReactNativeConfig = ReactNativeConfig.DEFAULT_CONFIG,
      private val exceptionHandler: (Exception) -> Unit = {}
  ) : ReactHostDelegate {

    // With the default handler, instance exceptions are silently dropped; pass exceptionHandler to
    // observe them.
    override fun handleInstanceException(error: Exception) = exceptionHandler(error)
  }
}
