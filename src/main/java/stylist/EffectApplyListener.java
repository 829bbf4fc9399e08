/*
 * Settles the owning task's future when the manager starts that task's own setting. The listener
 * then unregisters itself, and the future gets either the setting or an exception.
 */
package stylist;

class EffectApplyListener implements BeautifierManager.BeautifierListener {
    final ConfigureStyleTask owner;
    final BeautifierManager eventBus;

    EffectApplyListener(ConfigureStyleTask owner, BeautifierManager eventBus) {
        this.owner = owner;
        this.eventBus = eventBus;
    }

    @Override
    public void onStart(BeautifierSetting setting) {
        // Settings are matched by reference, so an equal but distinct setting object is ignored.
        if (setting != this.owner.request.setting) {
            return;
        }
        this.eventBus.removeListener(this);
        if (setting.isApplied()) {
            this.owner.future.set(setting);
        } else {
            this.owner.future.setException(new Stylist.StylistException("Apply effect failed."));
        }
    }
}
