/*
 * Captures an item iterable and a flag into a Runnable whose run hands both to
 * TemplateResolver.SkuSetHelper.access$4000, so the update can run later or elsewhere.
 */
package com.renvivel.perfectlib.ymk.template;

final class UpdateItemsTask implements Runnable {

    private final Iterable items;
    private final boolean flag;

    private UpdateItemsTask(Iterable items, boolean flag) {
        this.items = items;
        this.flag = flag;
    }

    public static Runnable create(Iterable items, boolean flag) {
        return new UpdateItemsTask(items, flag);
    }

    @Override
    public void run() {
        TemplateResolver.SkuSetHelper.access$4000(this.items, this.flag);
    }
}
