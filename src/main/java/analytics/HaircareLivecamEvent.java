/*
 * Hair care live camera capture event: version "1" with operation "capture".
 */
package analytics;

public class HaircareLivecamEvent extends AnalyticsEvent
{
    public HaircareLivecamEvent()
    {
        super("MCSDK_Haircare_Livecam","1");
        this.parameters = withOperation("capture");
    }
}
