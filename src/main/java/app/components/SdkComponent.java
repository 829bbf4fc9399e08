package app.components;

public interface SdkComponent
extends ComponentContext
{
	// Default implementations: no parent component, and setting one is ignored.
	static final class SdkComponentDefaults
	{
		public static ComponentContext getDefaultParentComponent(SdkComponent sdkComponent)
		{
			return null;
		}

		/**
		 * The given parent is discarded, so the default getter keeps returning null.
		 */
		public static void setDefaultParentComponent(SdkComponent sdkComponent, ComponentContext defaultParent)
		{}
	}
}
