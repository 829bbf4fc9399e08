/*
 * Holds shared template helpers: the feature name table, language codes, texture direction flags,
 * intensity rules for color lists and lenient number parsing. featureToName and nameToFeature
 * translate between BeautyFeature and the category strings listed in CATEGORY_NAMES. The intensity
 * helpers edit ColorValue objects in place and return the same list. A single process-wide scale
 * is kept in a static field through setScale and getScale.
 */
package com.renvivel.perfectlib.ymk.template;

import android.graphics.Point;
import android.text.TextUtils;
import app.prefs.Logger;
import makeup.pattern.BeautyFeature;
import makeup.pattern.MakeupData.ColorValue;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitHelper
   {
   /**
    * Static, so one value is shared by every caller; it reads 0 until setScale runs.
    */
   private static float scale;
   /**
    * Shared marker for a missing position; a Point's x and y are public fields, so callers must
    * not change this instance.
    */
   public static final Point INVALID_POINT = new Point(-1, -1);
   /**
    * Each of these 20 names is accepted by nameToFeature and produced by featureToName.
    */
   public static final String[] CATEGORY_NAMES =
               {
               "eye_brow", "eye_shadow", "eye_line", "eye_lash", "eye_contact", "eye_lid",
               "lipstick", "blush", "skin_toner", "wig", "eye_wear", "hair_band", "necklace",
               "earrings", "hat", "hair_dye", "face_art", "mustache", "face_contour_pattern",
               "lip_liner",
               };
   public enum Language
      {
      enu, cht, chs, jpn, kor, deu, esp, fra, ita, plk, ptb, ptg, prt, rus, nld, idn, mys, tha, tur, fas, def,
      ;
   /**
    * Initialized after the constants exist, so buildCodeMap can refer to them. def has no code
    * here, and a get for any code that is missing returns null.
    */
   public static final Map<String, Language> BY_CODE = buildCodeMap();
   private static Map<String, Language> buildCodeMap()
      {
      Map<String, Language> toReturn = new HashMap<String, Language>();
      toReturn.put("en", enu);
      toReturn.put("zh_TW", cht);
      toReturn.put("zh_CN", chs);
      toReturn.put("ja", jpn);
      toReturn.put("ko", kor);
      toReturn.put("de", deu);
      toReturn.put("es", esp);
      toReturn.put("fr", fra);
      toReturn.put("it", ita);
      toReturn.put("pl", plk);
      toReturn.put("pt_BR", ptb);
      toReturn.put("pt_PT", ptg);
      // Regional codes such as pt_BR and the plain pt are separate keys; the map itself does no
      // fallback from one to the other.
      toReturn.put("pt", prt);
      toReturn.put("ru", rus);
      toReturn.put("nl", nld);
      toReturn.put("in", idn);
      toReturn.put("ms", mys);
      toReturn.put("th", tha);
      toReturn.put("tr", tur);
      toReturn.put("fa", fas);
      // Read-only, so any put on BY_CODE throws UnsupportedOperationException.
      return Collections.unmodifiableMap(toReturn);
      }
   }
   /** Flags can be OR'ed. */
   public enum TextureDirection
      {
      /**
       * Each flag is its own power of two, so several can be OR'ed into one int; LEFT|UP is 5.
       * NONE's flag is 0, so isSetIn never reports it.
       */
      NONE("", 0),
      LEFT("left", 1),
      RIGHT("right", 2),
      UP("upper", 4),
      DOWN("lower", 8),
      HIGHLIGHT("highlight", 16),
      CONTOUR("contour", 32),
      ;
   /**
    * Matches labels exactly and case-sensitively; "" yields NONE, and any unknown or null label
    * throws IllegalArgumentException.
    */
   public static TextureDirection fromLabel(String label)
      {
      for (TextureDirection dir : values())
         {
         if (dir.label.equals(label))
            {
            return dir;
            }
         }
      throw new IllegalArgumentException();
      }
   public int getFlag()
      {
      return flag;
      }
   public boolean isSetIn(int value)
      {
      // With value 5, LEFT (1) and UP (4) report true and RIGHT (2) reports false, since 5 & 2 is
      // 0.
      return 0 != (value & flag);
      }
   final String label;
   final int flag;
   TextureDirection(String label, int flag)
      {
      this.label = label;
      this.flag = flag;
      }
   }
public static final class IntensityUtil
   {
/**
 * Not a clamp to the range: an intensity below 0 or above 100 is replaced outright by intensity,
 * so [-1, 50, 120] with 80 becomes [80, 50, 80]. The ColorValue objects are changed in place and
 * the same list is returned.
 */
public static List<ColorValue> clampIntensities(List<ColorValue> colors, int intensity)
   {
   for (ColorValue color : colors)
      {
      int currIntens = color.getIntensity();
      if ((currIntens < 0) || (currIntens > 100))
         {
         color.setIntensity(intensity);
         }
      }
   return colors;
   }
public static List<ColorValue> applyIntensities(List<ColorValue> colors, List<Integer> intensities)
   {
   // Pairs entries by index up to the shorter list. A value outside 0..100 leaves that color
   // unchanged, and a null entry throws when unboxed. Colors [a, b, c] with [30, 200] set only a,
   // to 30.
   for (int i = 0; (i < intensities.size()) && (i < colors.size()); i++)
      {
      Integer intensity = intensities.get(i);
      if ((intensity >= 0) && (intensity <= 100))
         {
         ColorValue color = colors.get(i);
         color.setIntensity(intensity);
         }
      }
   return colors;
   }
public static List<ColorValue> applyIntensitiesWithDefault(List<ColorValue> colors, List<Integer> intensities, int defaultVal)
   {
   for (int i = 0; i < colors.size(); i++)
      {
      // Every color gets a value, with missing entries taking defaultVal, and the clamp then
      // replaces out-of-range ones with defaultVal. [40, 150] over three colors with default 70
      // ends as [40, 70, 70].
      int intensity = (i < intensities.size()) ? intensities.get(i) : defaultVal;
      colors.get(i).setIntensity(intensity);
      }
   return clampIntensities(colors, defaultVal);
   }
   }
public static float getScale()
   {
   return scale;
   }
public static float parseFloatOr(String s, float defaultVal)
   {
   try
      {
      // A null s throws here and, like any parse failure, is caught below, so the default comes
      // back after logging.
      s = s.trim();
      return !TextUtils.isEmpty(s) ? Float.parseFloat(s) : defaultVal;
      }
   catch (Throwable e)
      {
      Logger.error("TemplateConsts", "[atof] failed.", e);
      return defaultVal;
      }
   }
public static int parseIntOr(String s, int defaultVal)
   {
   try
      {
      s = s.trim();
      // Parsing as double accepts "3.9" and truncates toward zero to 3 (and -3.9 to -3).
      // Out-of-range values saturate at the int limits, and "NaN" gives 0.
      return !TextUtils.isEmpty(s) ? (int)Double.parseDouble(s) : defaultVal;
      }
   catch (Throwable e)
      {
      Logger.error("TemplateConsts", "[atoi] failed.", e);
      return defaultVal;
      }
   }
public static String featureToName(BeautyFeature content)
   {
   // Features without a case, such as EYE_SPARKLE, give "", and a null feature throws. Every name
   // returned here maps back to the same feature through nameToFeature.
   switch (content)
      {
      case EYE_BROW:
         return "eye_brow";
      case EYE_SHADOW:
         return "eye_shadow";
      case EYE_LINES:
         return "eye_line";
      case EYE_LASHES:
         return "eye_lash";
      case EYE_CONTACT:
         return "eye_contact";
      case EYE_ENLARGER:
         return "eye_enlarge";
      case BLUSH:
         return "blush";
      case LIP_STICK:
         return "lipstick";
      case SKIN_TONER:
         return "skin_toner";
      case EYE_BAG_REMOVAL:
         return "eye_bag";
      case DOUBLE_EYELID:
         return "eye_lid";
      case SHINE_REMOVAL:
         return "anti_shine";
      case SKIN_SMOOTHER:
         return "skin_smooth";
      case CONTOUR_FACE:
         return "face_contour";
      case FACE_RESHAPER:
         return "face_reshaper";
      case CONTOUR_NOSE:
         return "nose_enhancement";
      case TEETH_WHITENER:
         return "teeth_whitener";
      case RED_EYE_REMOVAL:
         return "red_eye_Removal";
      case BLEMISH_REMOVAL:
         return "blemish_removal";
      case WIG:
         return "wig";
      case NECKLACE:
         return "necklace";
      case EYE_WEAR:
         return "eye_wear";
      case HAIR_BAND:
         return "hair_band";
      case EARRINGS:
         return "earrings";
      case HAT:
         return "hat";
      case HAIR_DYE:
         return "hair_dye";
      case FACE_ART:
         return "face_art";
      case MUSTACHE:
         return "mustache";
      case FACE_CONTOUR:
         return "face_contour_pattern";
      case LIP_LINER:
         return "lip_liner";
      default:
         return "";
      }
   }
public static BeautyFeature nameToFeature(String name)
   {
   BeautyFeature feature;
   // Matching is exact and case-sensitive, so "red_eye_Removal" needs its capital R. Unknown names
   // give UNDEFINED and a null name throws. Unlike featureToName, this method accepts
   // "eye_sparkle".
   switch (name)
      {
      case "eye_brow":
         feature = BeautyFeature.EYE_BROW;
         break;
      case "eye_shadow":
         feature = BeautyFeature.EYE_SHADOW;
         break;
      case "eye_line":
         feature = BeautyFeature.EYE_LINES;
         break;
      case "eye_lash":
         feature = BeautyFeature.EYE_LASHES;
         break;
      case "eye_sparkle":
         feature = BeautyFeature.EYE_SPARKLE;
         break;
      case "eye_contact":
         feature = BeautyFeature.EYE_CONTACT;
         break;
      case "eye_enlarge":
         feature = BeautyFeature.EYE_ENLARGER;
         break;
      case "blush":
         feature = BeautyFeature.BLUSH;
         break;
      case "lipstick":
         feature = BeautyFeature.LIP_STICK;
         break;
      case "skin_toner":
         feature = BeautyFeature.SKIN_TONER;
         break;
      case "eye_bag":
         feature = BeautyFeature.EYE_BAG_REMOVAL;
         break;
      case "eye_lid":
         feature = BeautyFeature.DOUBLE_EYELID;
         break;
      case "anti_shine":
         feature = BeautyFeature.SHINE_REMOVAL;
         break;
      case "skin_smooth":
         feature = BeautyFeature.SKIN_SMOOTHER;
         break;
      case "face_contour":
         feature = BeautyFeature.CONTOUR_FACE;
         break;
      case "face_reshaper":
         feature = BeautyFeature.FACE_RESHAPER;
         break;
      case "nose_enhancement":
         feature = BeautyFeature.CONTOUR_NOSE;
         break;
      case "teeth_whitener":
         feature = BeautyFeature.TEETH_WHITENER;
         break;
      case "red_eye_Removal":
         feature = BeautyFeature.RED_EYE_REMOVAL;
         break;
      case "blemish_removal":
         feature = BeautyFeature.BLEMISH_REMOVAL;
         break;
      case "wig":
         feature = BeautyFeature.WIG;
         break;
      case "eye_wear":
         feature = BeautyFeature.EYE_WEAR;
         break;
      case "hair_band":
         feature = BeautyFeature.HAIR_BAND;
         break;
      case "necklace":
         feature = BeautyFeature.NECKLACE;
         break;
      case "earrings":
         feature = BeautyFeature.EARRINGS;
         break;
      case "hat":
         feature = BeautyFeature.HAT;
         break;
      case "hair_dye":
         feature = BeautyFeature.HAIR_DYE;
         break;
      case "face_art":
         feature = BeautyFeature.FACE_ART;
         break;
      case "mustache":
         feature = BeautyFeature.MUSTACHE;
         break;
      case "face_contour_pattern":
         feature = BeautyFeature.FACE_CONTOUR;
         break;
      case "lip_liner":
         feature = BeautyFeature.LIP_LINER;
         break;
      default:
         feature = BeautyFeature.UNDEFINED;
         break;
      }
   return feature;
   }
public static void setScale(float value)
   {
   scale = value;
   }
public static float parseFloatOrMinusOne(String s)
   {
   // -1 also marks failure, so a genuine "-1" input can't be told apart from bad input.
   return parseFloatOr(s, -1.0f);
   }
public static int parseIntOrMinusOne(String s)
   {
   return parseIntOr(s, -1);
   }
   }
