package com.renvivel.perfectlib.makeupcam.camera;

/**
 * The live camera's settings of the last applied template (look). PerfectLib clears them when the
 * SDK's content is cleared.
 */
public final class LiveSettingCtrl {
    private static final LiveSettingCtrl INSTANCE = new LiveSettingCtrl();

    private volatile String templateGuid = "";

    private LiveSettingCtrl() {
    }

    public static LiveSettingCtrl getInstance() {
        return INSTANCE;
    }

    public String getTemplateGuid() {
        return templateGuid;
    }

    public void setTemplateGuid(String templateGuid) {
        this.templateGuid = templateGuid != null ? templateGuid : "";
    }

    /**
     * Forgets the template: the live state loses its look and the makeup of the look.
     */
    public void clearTemplateSetting() {
        templateGuid = "";
        MakeupCamState.getInstance().reset();
    }
}
