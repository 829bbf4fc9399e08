/*
 * Capture event named "MCSDK_Capture" with the look GUID and version "6" in its parameters.
 */
package analytics;

import app.makeup.state.MakeupState;
import makeup.pattern.EventFeature;

import java.util.HashMap;

public class CaptureEvent extends BaseEvent {

    public CaptureEvent(String lookGuid) {
        super("MCSDK_Capture");
        parameters = new HashMap<String, String>();
        parameters.put("look_guid", lookGuid);
        parameters.put("ver", "6");

    }

    /**
     * For report capture event with template parameter.
     */
    public static void reportCapture(EventFeature template, MakeupState.MakeupSetting setting, CaptureEvent event) {
        event.setTemplateNode(template);
        BaseEvent.report(template, setting, event);
        // The template is attached only while BaseEvent.report runs. After the call the event
        // holds null again.
        event.setTemplateNode(null);

    }
}
