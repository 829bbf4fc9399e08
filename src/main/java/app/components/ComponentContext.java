/*
 * Defines a component that exposes a fixed set of managers and controllers and can be linked to a
 * parent component. The nested helper offers one static lookup per manager type; each asks the
 * given component for its parent and, when one is set, returns that parent's manager, otherwise
 * null. The lookups go one level up only and do not walk further ancestors.
 */
package app.components;

import com.selviren.mobile.sdk.core.natives.apifeatures.ApiFeaturesManager;
import com.selviren.mobile.sdk.core.natives.experiments.ExperimentsManager;
import com.selviren.mobile.sdk.core.natives.permissions.PermissionsController;

import options.OptionsController;
import analytics.AnalyticsManager;
import assets.AssetsController;
import config.ConfigManager;
import debug.DebugManager;

public interface ComponentContext
{
	AnalyticsManager getAnalyticsManager();
	ApiFeaturesManager getApiFeaturesManager();
	AssetsController getAssetsController();
	ConfigManager getConfigManager();
	DebugManager getDebugManager();
	ExperimentsManager getExperimentsManager();
	OptionsController getOptionsController();
	/**
	 * May be null when the component has no parent; the helper methods below treat that case as no
	 * manager available.
	 */
	ComponentContext getParentComponent();
	PermissionsController getPermissionsController();
	void setParentComponent(ComponentContext parent);

	/**
	 * Every method here has the same shape: read the parent once, return null if there is none,
	 * else return the parent's own getter result, which may itself be null.
	 */
	static final class ComponentParentHelper
	{
		/**
		 * Example: for a child whose parent is P this returns P.getAnalyticsManager(); for a root
		 * component with no parent it returns null without throwing.
		 */
		public static AnalyticsManager getParentAnalyticsManager(ComponentContext componentContext)
		{
			AnalyticsManager analyticsManager = null;
			// The parent is read once into a local so the null check and the call use the same
			// reference.
			final ComponentContext parent = componentContext.getParentComponent();
			if (parent != null)
				analyticsManager = parent.getAnalyticsManager();

			return analyticsManager;
		}

		public static ApiFeaturesManager getParentApiFeaturesManager(ComponentContext componentContext)
		{
			ApiFeaturesManager apiFeaturesManager = null;
			final ComponentContext parent = componentContext.getParentComponent();
			if (parent != null)
				apiFeaturesManager = parent.getApiFeaturesManager();

			return apiFeaturesManager;
		}

		public static AssetsController getParentAssetsController(ComponentContext componentContext)
		{
			AssetsController assetsController = null;
			final ComponentContext parent = componentContext.getParentComponent();
			if (parent != null)
				assetsController = parent.getAssetsController();

			return assetsController;
		}

		public static ConfigManager getParentConfigManager(ComponentContext componentContext)
		{
			ConfigManager configManager = null;
			final ComponentContext parent = componentContext.getParentComponent();
			if (parent != null)
				configManager = parent.getConfigManager();

			return configManager;
		}

		public static DebugManager getParentDebugManager(ComponentContext componentContext)
		{
			DebugManager debugManager = null;
			final ComponentContext parent = componentContext.getParentComponent();
			if (parent != null)
				debugManager = parent.getDebugManager();

			return debugManager;
		}

		public static ExperimentsManager getParentExperimentsManager(ComponentContext componentContext)
		{
			ExperimentsManager experimentsManager = null;
			final ComponentContext parent = componentContext.getParentComponent();
			if (parent != null)
				experimentsManager = parent.getExperimentsManager();

			return experimentsManager;
		}

		public static OptionsController getParentOptionsController(ComponentContext componentContext)
		{
			OptionsController optionsController = null;
			final ComponentContext parent = componentContext.getParentComponent();
			if (parent != null)
				optionsController = parent.getOptionsController();

			return optionsController;
		}

		public static PermissionsController getParentPermissionsController(ComponentContext componentContext)
		{
			PermissionsController permissionsManager = null;
			final ComponentContext parent = componentContext.getParentComponent();
			if (parent != null)
				permissionsManager = parent.getPermissionsController();

			return permissionsManager;
		}
	}
}
