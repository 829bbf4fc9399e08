package com.renvivel.perfectlib.ymk.template;

import java.util.List;

import makeup.Look;

final class MakeupPrepareMapper implements bk.g_2<List<Look.LookEffect>, wj.j_2<List<Look.LookEffect>>> {
    @Override
    public final wj.j_2<List<Look.LookEffect>> a(final List<Look.LookEffect> looks) {
        // Hands the list to a MakeupDataPreparer that is tied to TemplateResolver.scheduler.
        return wj.i_2.T(new MakeupDataPreparer(this, looks)).W(TemplateResolver.scheduler);
    }
}
