package projection;

/**
 * Base of the preference wrappers: each shows as the preferences object it stands for.
 */
public abstract class PreferencesBase {

    protected abstract Object asObject();

    @Override
    public String toString() {
        return asObject().toString();
    }
}
