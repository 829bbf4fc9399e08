package resources;

import com.ibm.youcamsdk.R;

/**
 * Drawable ids of the payments SDK, as the generated R gives them.
 */
public final class DrawableResources {
  public static final int cardscanning_loading_klarna_inapp_sdk = R.drawable.cardscanning_loading_klarna_inapp_sdk;
}
