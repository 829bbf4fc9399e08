package app.lookinfo;

import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.ymk.template.TemplateLayer;

import effect.EffectInfoDao;
import items.ItemDao;

import java.util.List;

/**
 * The items of a look: its effects (EffectInfo rows with the look's guid as preset guid), each
 * with its own color set.
 */
public final class LookInfoItemDao {

    private LookInfoItemDao() {
    }

    public static List<String> queryItemIds(SQLiteDatabase db, String lookGuid) {
        return EffectInfoDao.getIdsByLookId(db, lookGuid);
    }

    /**
     * Removes the effect and the colors of its color set.
     */
    public static void deleteById(SQLiteDatabase db, String effectGuid) {
        final TemplateLayer.LayerEntry effect = EffectInfoDao.getById(db, effectGuid);
        if (effect != null && effect.getColorSetGuid() != null) {
            ItemDao.deleteByPaletteId(db, effect.getColorSetGuid());
        }
        EffectInfoDao.deleteById(db, effectGuid);
    }
}
