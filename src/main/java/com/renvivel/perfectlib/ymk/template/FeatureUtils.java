/*
 * Maps feature names and kinds to BeautyFeature values and decides whether a feature counts as an
 * accessory, picking one of two strings on that basis. A name lookup goes from name to FeatureKind
 * to BeautyFeature, and each step falls back to UNDEFINED. Intensity clamping is passed on to
 * InitHelper, and SKU-id lookups to the pattern and palette DAOs.
 */
package com.renvivel.perfectlib.ymk.template;

import app.core.DatabaseAccess;
import makeup.pattern.BeautyFeature;
import makeup.pattern.FeatureKind;
import app.palette.dao.PaletteInfoDao;
import palette.PatternInfoDao;

public final class FeatureUtils
   {
/**
 * Returns ifAccessory for an accessory feature and ifNot otherwise; the last two parameters come
 * in the opposite order to selectIfAccessory.
 */
public static String selectIfNotAccessory(String featureName, String ifAccessory, String ifNot)
   {
   BeautyFeature feature = findFeatureByName(featureName);
   return isAccessory(feature) ? ifAccessory : ifNot;
   }
/**
 * Scans every BeautyFeature and keeps the last one whose type equals kind, since the loop never
 * breaks; with no match it returns UNDEFINED.
 */
public static BeautyFeature findFeatureByKind(FeatureKind kind)
      {
      BeautyFeature result = BeautyFeature.UNDEFINED;
      for (BeautyFeature feature : BeautyFeature.values())
         {
         if (feature.getFeatureType() == kind)
            {
            result = feature;
            }
         }
      return result;
      }
   /**
    * Compares each constant's toString() to name ignoring case, keeping the last match; a null or
    * unknown name leaves UNDEFINED.
    */
   public static FeatureKind findKindByName (String name)
      {
      FeatureKind result = FeatureKind.UNDEFINED;
      for(FeatureKind kind : FeatureKind.values())
         {
         if(kind.toString().equalsIgnoreCase(name))
            {
            result = kind;
            }
         }
      return result;
      }
public static boolean isAccessory(BeautyFeature feature)
   {
   boolean ret;
   // These four count as accessories whatever feature.isAccessory() reports, and every other
   // feature defers to it; a null feature throws on the switch.
   switch (feature)
      {
      case EYE_CONTACT:
      case WIG:
      case FACE_ART:
      case FACE_ART_LAYER_2:
         ret = true;
         break;
      default:
         ret = feature.isAccessory();
      }
   return ret;
   }
public static String selectIfAccessory(String featureName, String ifNot, String ifAccessory)
   {
   BeautyFeature feature = findFeatureByName(featureName);
   return isAccessory(feature) ? ifAccessory : ifNot;
   }
public static BeautyFeature findFeatureByName(String name)
   {
   // Never null: an unknown name gives the UNDEFINED kind, which then resolves to a feature of
   // that kind or to BeautyFeature.UNDEFINED.
   return findFeatureByKind(findKindByName(name));
   }
/**
 * The intensity rules of a look's colors (InitHelper's).
 */
public static final class Colors
   {
   private Colors()
      {
      }
   public static java.util.List<makeup.pattern.MakeupData.ColorValue> clampIntensities(java.util.List<makeup.pattern.MakeupData.ColorValue> colors, int intensity)
      {
      return InitHelper.IntensityUtil.clampIntensities(colors, intensity);
      }
   }
/**
 * The feature of a SKU type ("LIPSTICK", "EYE_SHADOW", ...).
 */
public static BeautyFeature toBeautyFeature(String skuFeatureType)
   {
   return BeautyFeature.valueOfSkuFeatureType(skuFeatureType);
   }
public static String localizeName(String skuId)
   {
   // Both lookups fetch the database from DatabaseAccess.getReadableDatabase2() on every call and
   // return the DAO's getFirstSkuId result unchanged.
   return PatternInfoDao.getFirstSkuId(DatabaseAccess.getReadableDatabase2(), skuId);
   }
public static String localizeAssetName(String name)
   {
   return PaletteInfoDao.getFirstSkuId(DatabaseAccess.getReadableDatabase2(), name);
   }
   }
