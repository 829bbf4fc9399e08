/*
 * Subscriber the manager hands to its EventBus after a task's result; each BeautifierListener it
 * receives gets onStart with the finished setting.
 */
package stylist;

import app.prefs.EventBus;

final class ListenerNotifier implements EventBus.Subscriber<BeautifierManager.BeautifierListener>
{
    final BeautifierManager manager;

    final BeautifierSetting setting;

    ListenerNotifier(BeautifierManager mgr, BeautifierSetting beautifierSetting)
    {
        this.manager = mgr;
        this.setting = beautifierSetting;
    }

    @Override
    public void onEvent(BeautifierManager.BeautifierListener event)
    { event.onStart(setting);
    }
}
