/*
 * Holds a look's name for each language as lists of strings and turns them into a JSON object
 * keyed by Language constant name. toJsonObject walks every Language value and uses a switch to
 * map it to the matching list, with def as the fallback for constants the switch does not name.
 * From that list it takes the trimmed first entry. Errors are caught per language, so one bad
 * entry does not stop the rest, and toJsonString serialises the resulting object.
 */
package app.look;

import android.text.TextUtils;

import app.prefs.CollectionUtils;
import app.prefs.Logger;

import com.renvivel.common.gson.Gsonlizable;
import com.renvivel.perfectlib.ymk.template.TemplateResolver;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import com.renvivel.perfectlib.ymk.template.InitHelper.Language;

/**
 * Every list starts empty and no code in this class changes it, so any names come from outside the
 * class.
 */
@Gsonlizable
public class LookNameText
{

    /**
     * Used for every Language constant that has no case of its own in toJsonObject,
     * so a language added to that enum falls back to this list.
     */
    public final List<String> def = Collections.emptyList();

    /**
     * toJsonObject reads only index 0 of each list; later entries are ignored even when the first
     * one is blank.
     */
    public final List<String> enu = Collections.emptyList();
    public final List<String> cht = Collections.emptyList();
    public final List<String> chs = Collections.emptyList();
    public final List<String> jpn = Collections.emptyList();
    public final List<String> kor = Collections.emptyList();
    public final List<String> deu = Collections.emptyList();
    public final List<String> esp = Collections.emptyList();
    public final List<String> fra = Collections.emptyList();
    public final List<String> ita = Collections.emptyList();
    public final List<String> plk = Collections.emptyList();
    public final List<String> ptb = Collections.emptyList();
    public final List<String> ptg = Collections.emptyList();
    public final List<String> prt = Collections.emptyList();
    public final List<String> rus = Collections.emptyList();
    public final List<String> nld = Collections.emptyList();
    public final List<String> idn = Collections.emptyList();
    public final List<String> mys = Collections.emptyList();
    public final List<String> tha = Collections.emptyList();
    public final List<String> tur = Collections.emptyList();
    public final List<String> fas = Collections.emptyList(); // Persian

    /**
     * Takes no arguments and sets nothing itself; the field initialisers give each list its empty
     * default.
     */
    private LookNameText()
    {
    }

    /**
     * Walks every Language value. A language gets a key only when its chosen name
     * is non-empty after trimming. A null argument makes each language throw; each failure is
     * caught and logged, and no names are added.
     */
    public static JSONObject toJsonObject(LookNameText lookNameText)
    {
        // Languages are visited in the declaration order of Language.
        final Language[] nameLangs = Language.values();

        // Names are put onto the object returned by DeprecatedJsonHolderB.toJson(); keys it
        // already holds stay unless a language of the same name overwrites them.
        final JSONObject jsonNameHolder = new TemplateResolver.DeprecatedJsonHolderB().toJson();

        for (Language eachLang : nameLangs)
        {
            // The try sits inside the loop, so a failure for one language, such as a null first
            // entry whose trim throws, is logged and the loop moves on to the next.
            try
            {
                // Stays empty when the chosen list is null or empty, and that later means no key
                // is written for this language.
                String pickResult = "";
                switch (eachLang)
                {
                    // Example: a Language constant with no case below, with def = [" Sunset "], is
                    // written with the value "Sunset" under its own constant name.
                    default:
                        if (!CollectionUtils.isNullOrEmpty(lookNameText.def))
                        {
                            pickResult = lookNameText.def.get(0).trim();
                        }
                        break;

                    // Each case follows one pattern: CollectionUtils.isNullOrEmpty guards the
                    // list, then element 0 is trimmed. With enu = ["  Rose Glow ", "Alt"],
                    // pickResult becomes "Rose Glow" and "Alt" is never read.
                    case enu:
                        if (!CollectionUtils.isNullOrEmpty(lookNameText.enu))
                        {
                            pickResult = lookNameText.enu.get(0).trim();
                        }
                        break;
                    case cht:
                        if (!CollectionUtils.isNullOrEmpty(lookNameText.cht))
                        {
                            pickResult = lookNameText.cht.get(0).trim();
                        }
                        break;
                    case chs:
                        if (!CollectionUtils.isNullOrEmpty(lookNameText.chs))
                        {
                            pickResult = lookNameText.chs.get(0).trim();
                        }
                        break;
                    case jpn:
                        if (!CollectionUtils.isNullOrEmpty(lookNameText.jpn))
                        {
                            pickResult = lookNameText.jpn.get(0).trim();
                        }
                        break;
                    case kor:
                        if (!CollectionUtils.isNullOrEmpty(lookNameText.kor))
                        {
                            pickResult = lookNameText.kor.get(0).trim();
                        }
                        break;
                    case deu:
                        if (!CollectionUtils.isNullOrEmpty(lookNameText.deu))
                        {
                            pickResult = lookNameText.deu.get(0).trim();
                        }
                        break;
                    case esp:
                        if (!CollectionUtils.isNullOrEmpty(lookNameText.esp))
                        {
                            pickResult = lookNameText.esp.get(0).trim();
                        }
                        break;
                    case fra:
                        if (!CollectionUtils.isNullOrEmpty(lookNameText.fra))
                        {
                            pickResult = lookNameText.fra.get(0).trim();
                        }
                        break;
                    case ita:
                        if (!CollectionUtils.isNullOrEmpty(lookNameText.ita))
                        {
                            pickResult = lookNameText.ita.get(0).trim();
                        }
                        break;
                    case plk:
                        if (!CollectionUtils.isNullOrEmpty(lookNameText.plk))
                        {
                            pickResult = lookNameText.plk.get(0).trim();
                        }
                        break;
                    case ptb:
                        if (!CollectionUtils.isNullOrEmpty(lookNameText.ptb))
                        {
                            pickResult = lookNameText.ptb.get(0).trim();
                        }
                        break;
                    case ptg:
                        if (!CollectionUtils.isNullOrEmpty(lookNameText.ptg))
                        {
                            pickResult = lookNameText.ptg.get(0).trim();
                        }
                        break;
                    case prt:
                        if (!CollectionUtils.isNullOrEmpty(lookNameText.prt))
                        {
                            pickResult = lookNameText.prt.get(0).trim();
                        }
                        break;
                    case rus:
                        if (!CollectionUtils.isNullOrEmpty(lookNameText.rus))
                        {
                            pickResult = lookNameText.rus.get(0).trim();
                        }
                        break;

                    // The remaining languages follow the same rule; a new Language constant needs
                    // both a field and a case here, or it falls to the default branch and takes
                    // its value from def.
                    case nld:
                        if (!CollectionUtils.isNullOrEmpty(lookNameText.nld))
                        {
                            pickResult = lookNameText.nld.get(0).trim();
                        }
                        break;
                    case idn:
                        if (!CollectionUtils.isNullOrEmpty(lookNameText.idn))
                        {
                            pickResult = lookNameText.idn.get(0).trim();
                        }
                        break;
                    case mys:
                        if (!CollectionUtils.isNullOrEmpty(lookNameText.mys))
                        {
                            pickResult = lookNameText.mys.get(0).trim();
                        }
                        break;
                    case tha:
                        if (!CollectionUtils.isNullOrEmpty(lookNameText.tha))
                        {
                            pickResult = lookNameText.tha.get(0).trim();
                        }
                        break;
                    case tur:
                        if (!CollectionUtils.isNullOrEmpty(lookNameText.tur))
                        {
                            pickResult = lookNameText.tur.get(0).trim();
                        }
                        break;
                    // With fas = ["", "Name"], pickResult stays "" because only the first entry
                    // counts, so fas gets no key.
                    case fas:
                        if (!CollectionUtils.isNullOrEmpty(lookNameText.fas))
                        {
                            pickResult = lookNameText.fas.get(0).trim();
                        }
                        break;
                }

                // Skips both a missing list and a whitespace-only first entry, since trimming
                // turns the latter into the empty string.
                if (!TextUtils.isEmpty(pickResult))
                {
                    // The key is the enum constant's name(), such as "enu"; JSONObject.put
                    // replaces any value already held under that key.
                    jsonNameHolder.put(eachLang.name(), pickResult);
                }
            }
            catch (Throwable ex)
            {
                // Catches Throwable rather than just JSONException, so a NullPointerException from
                // a null argument or a null entry is also logged, together with the language name.
                Logger.error("IDC-MultiLangText", "[extractLookNameToJSON] error occur on assign a name to JSON from a field: " + eachLang.name() + ", exception: " + ex.getMessage(), ex);
            }
        }

        // Returned even when every language failed or was skipped; it then holds only what
        // DeprecatedJsonHolderB provided.
        return jsonNameHolder;
    }

    /**
     * Builds a JSON string that maps each language name to the first non-empty name given for it.
     *
     * @return JSON string with language key
     */
    public String toJsonString()
    {
        // Because it passes this, the null-argument path of toJsonObject cannot happen here.
        return toJsonObject(this).toString();
    }
}
