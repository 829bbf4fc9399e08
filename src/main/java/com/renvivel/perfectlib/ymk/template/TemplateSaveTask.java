/*
 * Saves a template in one Runnable. It deletes old items under the template guid, inserts each
 * given item, then inserts a TemplateLook built from the callback and template through
 * PaletteInfoDao.
 */
package com.renvivel.perfectlib.ymk.template;

import android.database.sqlite.SQLiteDatabase;

import app.palette.dao.PaletteInfoDao;

import makeup.pattern.MakeupData;

import items.ItemDao;

import java.util.Collection;
import java.util.Collections;

final class TemplateSaveTask implements Runnable {

    final SQLiteDatabase database;
    final TemplateLayer template;
    final Collection items;
    final TemplateLayer.LayerStyle callback;

    TemplateSaveTask(SQLiteDatabase database, TemplateLayer template, Collection items, TemplateLayer.LayerStyle callback) {
        this.database = database;
        this.template = template;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Deleting before inserting means rows left under this guid from an earlier save do not
        // survive.
        ItemDao.deleteByPaletteId(database, template.getGuid());
        // Each element must be a TemplateItem, or the loop throws ClassCastException after the
        // delete has already run.
        for (TemplateItem item : (Collection<TemplateItem>)items) {
            ItemDao.insert(database, item);
        }
        TemplateLook look = new TemplateLook(
            callback.getGuid(),
            template.getGuid(),
            items.size(),
            new LocalizedString().toJson().toString(),
            "",
            MakeupData.SourceType.DEFAULT.name(),
            callback.getType(),
            false,
            "",
            template.getType(),
            "",
            ""
        );

        PaletteInfoDao.insert(database, look, Collections.emptyList());
    }
}
