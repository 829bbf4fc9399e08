package analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Event for collecting activation feedback.
 */
public final class ActivationEvent extends AnalyticsEvent
{
    /**
     * Prepare an instance of {@link ActivationBuilder} for building an instance of {@link ActivationEvent}.
     * 
     * @return ActivationBuilder
     */
    public static ActivationBuilder newBuilder()
    {
        return new ActivationBuilder();
    }

    /**
     * Activation statistics event builder.
     * 
     */
    public static final class ActivationBuilder
    {
        /**
         * Entries added here are copied into the event when send builds it.
         */
        final Map<String, String> params;

        public ActivationBuilder()
        {
            params = new HashMap<String, String>();
        }

        /**
         * Build the {@link ActivationEvent} from given parameters.
         */
        public void send()
        {
            (new ActivationEvent(this)).send();
        }
    }

    /**
     * Base params go in first, so a builder entry named ver replaces them. setParameters then
     * drops null values.
     */
    private ActivationEvent(ActivationBuilder activationBuilder)
    {
        super("MCSDK_Activation", "1");
        final Map<String, String> parameter = buildBaseParams();
        parameter.putAll(activationBuilder.params);
        setParameters(parameter);
    }

}
