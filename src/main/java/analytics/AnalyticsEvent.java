/*
 * Base type for analytics events. It holds a name, a version and a priority that is always 1, plus
 * a string map of parameters. Subclasses start their map from buildBaseParams, which adds "ver",
 * and hand it to setParameters. send passes the event itself to Tracker.record.
 */
package analytics;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Base class of analytics events.
 */
public class AnalyticsEvent
{
    private final String name;
    private final String version;
    /**
     * Package-private so subclasses such as CountryEvent can assign it directly, which skips the
     * null filtering in setParameters.
     */
    Map<String, String> parameters;
    private final int priority;

    @Deprecated
    public AnalyticsEvent(String name)
    {
        // Leaves version null, so buildBaseParams and withOperation throw for events built this
        // way.
        this(name, null);
    }

    String getName()
    {
        return name;
    }

    /**
     * Mutates the given map in place. A null argument leaves the current parameters unchanged.
     */
    protected void setParameters(Map<String, String> parameters)
    {
        if (parameters == null)
            return;
        // Null-valued keys are gathered first and removed after the loop, so the entry set is not
        // changed while it is being iterated.
        final Collection<String> removedKeys = new ArrayList<String>();
        for (Map.Entry<String, String> entry : parameters.entrySet())
        {
            final String key = entry.getKey();
            final String value = entry.getValue();
            if (value == null)
                removedKeys.add(key);
        }
        for (String key : removedKeys)
            parameters.remove(key);
        // An empty map is stored as null. For example, {"a"=null} becomes null, not {}.
        if (parameters.isEmpty())
            this.parameters = null;
        else
            this.parameters = parameters;
    }

    Map<String, String> getParameters()
    {
        return parameters;
    }

    final Map<String, String> withOperation(String operation)
    {
        Map<String, String> parameter = buildBaseParams();
        parameter.put("operation", operation);
        return parameter;
    }

    public int getPriority()
    {
        return priority;
    }

    final Map<String, String> buildBaseParams()
    {
        final Map<String, String> m = new HashMap<String, String>();
        // Throws NullPointerException with this message when version is null.
        m.put("ver", Preconditions.checkNotNull(version, "mVersion can't be null"));
        return m;
    }

    /**
     * Send UMA event.
     */
    public final void send()
    {
        Tracker.record(this);
    }

    public AnalyticsEvent(String name, String version)
    {
        this.name = name;
        this.version = version;
        this.priority = 1;
    }

}
