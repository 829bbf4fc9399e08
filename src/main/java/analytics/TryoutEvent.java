/*
 * Try-on event named "MCSDK_Tryout" built from an EventFeature template. It tags the page
 * ("livecam" or "photo_editing") under the key "page".
 */
package analytics;

import makeup.pattern.EventFeature;

import java.util.Map;

public class TryoutEvent extends BaseEvent {
    public static enum TryoutPage {
        LIVE_CAM("livecam"),

        PHOTO_EDITING("photo_editing");

        private final String page;

        private TryoutPage(String page) {
            this.page = page;
        }

        void putPage(Map<String, String> parametes) {
            parametes.put("page", page);
        }
    }

    public TryoutEvent(EventFeature template, TryoutPage tryoutPage) {
        super("MCSDK_Tryout", template);
        // Requires parameters to be non-null once the BaseEvent constructor returns, or the put
        // fails.
        tryoutPage.putPage(parameters);
    }

    /**
     * Adds the common parameters, then sets "ver" to "6", so "6" replaces any "ver" the common
     * step put.
     */
    @Override
    void prepareParameters() {
        addCommonParameters();
        parameters.put("ver", "6");
    }
}
