/*
 * Describes the tables of an SQLite cache database and builds the SQL to create them. Each nested
 * table class exposes its column names, either as a static array or through getColumns(), and most
 * also hold a list of CREATE INDEX statements produced by createSingleColumnIndex or
 * createCompositeIndex. The TableDefinition enum ties each table name to its CREATE TABLE text and
 * to that index list, reading the nested classes' static fields when the enum is initialized.
 * Column arrays list names in the same order as the matching CREATE TABLE text. Most of them leave
 * out the "_id" key, so a caller can use them for projections and inserts.
 */
package com.renvivel.perfectlib.ymk.template;

import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import com.google.common.base.Joiner;
import com.google.common.collect.ObjectArrays;

public final class CacheDatabaseSchema {
    /**
     * Shared immutable list handed to every table without indexes. Adding to it throws
     * UnsupportedOperationException, as do the singletonList results below; the Arrays.asList
     * results are fixed-size.
     */
    private static final List<String> emptyIndexes = Collections.emptyList();

    public static final class GenericTagGuidTable {
        /**
         * Produces "CREATE INDEX IF NOT EXISTS 'indexing_GenericTagGuid(Type,SubType,TagId,Is3d)'
         * ON GenericTagGuid(Type,SubType,TagId,Is3d)". It is one composite index, so lookups
         * filtering on Type alone, or on Type then SubType, can use it.
         */
        static final List<String> indexes = Collections.singletonList(CacheDatabaseSchema.createCompositeIndex("GenericTagGuid", "Type", "SubType", "TagId", "Is3d"));
        /**
         * asStringArray returns its varargs array unchanged, so this field holds that single array
         * and every reader shares it. "_id" is left out, so the five names match the insertable
         * columns of GENERIC_TAG_GUID.
         */
        public static final String[] columns = asStringArray("Type", "SubType", "TagId", "Is3d", "Guid");
    }

    public static final class GenericTagTable {
        static final List<String> indexes = Collections.singletonList(CacheDatabaseSchema.createCompositeIndex("GenericTag", "Type", "TagGroupId"));
        public static final String[] columns = asStringArray("Type", "TagGroupId", "Id", "Name", "ImgURL");
    }

    public static final class GenericTagGroupTable {
        static final List<String> indexes = Collections.singletonList(CacheDatabaseSchema.createCompositeIndex("GenericTagGroup", "Type"));
        public static final String[] columns = asStringArray("Type", "Id", "Name", "IsFreeTag");
    }

    public static final class HairCareProductTable {
        /**
         * Builds the index named 'index_hair_care_product_guid_HairCareProduct' on Guid. The
         * uniqueness rule in HAIR_CARE_PRODUCT is on ProductId, not Guid, so this index only
         * speeds lookups.
         */
        static final List<String> indexes = Collections.singletonList(CacheDatabaseSchema.createSingleColumnIndex("index_hair_care_product_guid", "HairCareProduct", "Guid"));
        public static final String[] columns = asStringArray("Guid", "Type", "ProductId", "Category", "CustomerId", "Vendor", "ExpiredDate", "LastModified", "ProductLastModified", "MakeupVersion", "Metadata");
    }

    public static final class DownloadImageTable {
        /**
         * Three separate single-column indexes rather than one composite index. A query filtering
         * on url, referenceId or type alone can each use its own index.
         */
        static final List<String> indexes = Arrays.asList(CacheDatabaseSchema.createSingleColumnIndex("index_downloaded_image_url", "DownloadImage", "url"), CacheDatabaseSchema.createSingleColumnIndex("index_downloaded_image_reference_id", "DownloadImage", "referenceId"), CacheDatabaseSchema.createSingleColumnIndex("index_downloaded_image_type", "DownloadImage", "type"));
        public static final String[] columns = asStringArray("url", "path", "referenceId", "type", "size");
    }

    public static final class ProductMaskDetailTable {
        /**
         * The base names "index_product_guid" and "index_feature_type" also appear in
         * ProductMaskListTable. createSingleColumnIndex appends the table name, which keeps the
         * two SQLite index names apart, since index names share one namespace per database.
         */
        static final List<String> indexes = Arrays.asList(CacheDatabaseSchema.createSingleColumnIndex("index_product_guid", "ProductMaskDetail", "productGuid"), CacheDatabaseSchema.createSingleColumnIndex("index_feature_type", "ProductMaskDetail", "featureType"));
        public static final String[] columns = asStringArray("productGuid", "skuGuid", "lastModified", "featureType");
    }

    public static final class ProductMaskListTable {
        /**
         * Gives 'index_product_guid_ProductMaskList' and 'index_feature_type_ProductMaskList',
         * distinct from the ProductMaskDetail indexes above.
         */
        static final List<String> indexes = Arrays.asList(CacheDatabaseSchema.createSingleColumnIndex("index_product_guid", "ProductMaskList", "productGuid"), CacheDatabaseSchema.createSingleColumnIndex("index_feature_type", "ProductMaskList", "featureType"));
        public static final String[] columns = asStringArray("productGuid", "lastModified", "featureType");
    }

    /**
     * Implementing BaseColumns only brings in Android's _ID ("_id") and _COUNT constants.
     * SkuSetSupportedPattern is created without an _id column, so _ID does not name a real column
     * here.
     */
    public static final class SkuSetSupportedPatternTable implements BaseColumns {
        public static String[] getColumns() {
            // A new array is built on each call, so a caller may change the returned array without
            // affecting later calls.
            return new String[]{"SkuSetId", "PatternGuid", "Metadata"};
        }
    }

    public static final class SkuSetItemTable implements BaseColumns {
        public static String[] getColumns() {
            return new String[]{"SkuSetId", "SkuGuid", "ItemGuid", "Metadata"};
        }
    }

    public static final class SkuSetTable implements BaseColumns {
        public static String[] getColumns() {
            return new String[]{"SkuSetID", "Type", "Vendor", "CustomerId", "LastModified", "MakeupVersion", "Metadata", "IsDeleted"};
        }
    }

    public static class IdUsageTable implements BaseColumns {
        /**
         * Only index statements are declared for IdUsage, with no column list. The list is public,
         * unlike most other tables' package-private indexes.
         */
        public static final List<String> indexes = Collections.singletonList(CacheDatabaseSchema.createSingleColumnIndex("index_id_usage", "IdUsage", "KeyId"));
    }

    public static final class CacheStrategyTable implements BaseColumns {
        /**
         * The index name becomes
         * 'index_cache_strategy_for_cache_first_then_update_CacheStrategyForCacheFirstThenUpdate'.
         * Guid is already the primary key of this table.
         */
        public static final List<String> indexes = Collections.singletonList(CacheDatabaseSchema.createSingleColumnIndex("index_cache_strategy_for_cache_first_then_update", "CacheStrategyForCacheFirstThenUpdate", "Guid"));
    }

    public static class ReferenceElementInfoTable implements BaseColumns {
        static final List<String> indexes = Collections.singletonList(CacheDatabaseSchema.createSingleColumnIndex("index_reference_element_id", "ReferenceElementInfo", "Id"));

        public static String[] getColumns() {
            return new String[]{"Id", "ReferencedIds"};
        }
    }

    public static class IdSystemInfoTable implements BaseColumns {
        static final List<String> indexes = Collections.singletonList(CacheDatabaseSchema.createSingleColumnIndex("index_id_system_id", "IdSystemInfo", "Id"));

        public static String[] getColumns() {
            return new String[]{"Id", "ReferencedIds", "Size"};
        }
    }

    public static final class SkuItemTable {
        /**
         * ObjectArrays.concat puts "itemGuid" ahead of the nineteen other names, giving twenty
         * columns with itemGuid first. This matches the CREATE TABLE order after _id.
         */
        public static final String[] columns = ObjectArrays.concat("itemGuid", new String[]{"skuGuid", "isHot", "freeSampleUrl", "shoppingUrl", "moreInfoUrl", "itemDescription", "customerInfo", "isDeleted", "itemThumbnailPath", "itemThumbnailIndexedPath", "itemPaletteThumbnail", "displayColorList", "colorNumber", "itemName", "itemLongName", "isIntensitySliderHidden", "isRadiusSliderHidden", "isHiddenIntensitySliderHidden", "isShineIntensitySliderHidden"});
        static final List<String> indexes = Arrays.asList(CacheDatabaseSchema.createSingleColumnIndex("index_sku_item_guid", "SkuItem", "itemGuid"), CacheDatabaseSchema.createSingleColumnIndex("index_sku_item_sku_guid", "SkuItem", "skuGuid"));
    }

    public static final class SkuTable {
        /**
         * Prepends "skuId" to the fifteen names that follow, giving sixteen columns in the order
         * of the Sku CREATE TABLE after _id.
         */
        public static final String[] columns = ObjectArrays.concat("skuId", new String[]{"skuGuid", "name", "longName", "isDefault", "vendor", "startDate", "endDate", "featureType", "featureSubtype", "lastModified", "info", "customerId", "isDeleted", "extraInfo", "hidden"});
        static final List<String> indexes = Collections.singletonList(CacheDatabaseSchema.createSingleColumnIndex("index_sku_guid", "Sku", "skuGuid"));
    }

    public static final class MakeupItemCacheTable implements BaseColumns {
        // Lazily built column list, reused after the first call.
        private static String[] cachedColumns;

        public static String[] getColumns() {
            // The field is read once into a local, so the null check and the returned value refer
            // to the same array.
            String[] cached = cachedColumns;
            if (cached != null) {
                return cached;
            }
            ArrayList arrayList = new ArrayList<>();
            arrayList.add("MIid");
            arrayList.add("Cid");
            arrayList.add("JsonString");
            arrayList.add("Ext_1");
            arrayList.add("Ext_2");
            // toArray with a zero-length String[] yields a correctly typed String[] sized to the
            // list. The cast only turns the raw-typed result back into String[].
            String[] result = (String[]) arrayList.toArray(new String[0]);
            // From here on every caller receives this same array instance. A change a caller makes
            // to its elements would be seen by later callers.
            cachedColumns = result;
            return result;
        }
    }

    public static final class MakeupTemplateFileInfoTable implements BaseColumns {
        // Lazily built column list, reused after the first call.
        private static String[] cachedColumns;

        /**
         * Column definitions for MakeupTemplateFileInfo, starting with the autoincrement _id key.
         * getColumns lists the other twelve names in this same order.
         */
        private static String getColumnDefinitions() {
            return "_id INTEGER PRIMARY KEY AUTOINCREMENT,Tid BIGINT,GUID TEXT,Stamp BIGINT,FolderPath TEXT,TemplateType INT,PublishDate BIGINT,ExpiredDate BIGINT,IsNew INT,Ext_1 TEXT,Ext_2 TEXT,Ext_3 INT,Ext_4 INT";
        }

        /**
         * Wraps the definitions as "CREATE TABLE MakeupTemplateFileInfo (_id INTEGER PRIMARY KEY
         * AUTOINCREMENT,Tid BIGINT,...,Ext_4 INT);". MAKEUP_TEMPLATE_FILE_INFO uses this text as
         * its createSql.
         */
        public static String getCreateSql() {
            return "CREATE TABLE MakeupTemplateFileInfo (" + getColumnDefinitions() + ");";
        }

        /**
         * Lazily builds the twelve column names from getColumnDefinitions without _id, so the
         * array can feed an insert without supplying the key.
         */
        public static String[] getColumns() {
            String[] cached = cachedColumns;
            if (cached != null) {
                return cached;
            }
            ArrayList arrayList = new ArrayList<>();
            arrayList.add("Tid");
            arrayList.add("GUID");
            arrayList.add("Stamp");
            arrayList.add("FolderPath");
            arrayList.add("TemplateType");
            arrayList.add("PublishDate");
            arrayList.add("ExpiredDate");
            arrayList.add("IsNew");
            arrayList.add("Ext_1");
            arrayList.add("Ext_2");
            arrayList.add("Ext_3");
            arrayList.add("Ext_4");
            String[] result = (String[]) arrayList.toArray(new String[0]);
            cachedColumns = result;
            return result;
        }
    }

    public static final class PaletteStyleInfoTable implements BaseColumns {
        public static String[] getColumns() {
            // Five names that match PaletteStyleInfo's columns after _id. No index list is
            // declared, and the enum passes the shared empty list for this table.
            return new String[]{"palette_guid", "style_guid", "inner_ratio", "feather_strength", "intensity"};
        }
    }

    public static final class StyleInfoTable implements BaseColumns {
        public static String[] getColumns() {
            return new String[]{"GUID", "ExtraData", "Ext1", "Ext2", "Ext3", "Ext4", "Ext5"};
        }
    }

    public static class PatternPaletteInfoTable implements BaseColumns {
        /**
         * Three single-column indexes on PatternGUID, PaletteGUID and PaletteColorIndex. The
         * table's UNIQUE constraint spans those three columns plus Source.
         */
        public static final List<String> indexes = Arrays.asList(CacheDatabaseSchema.createSingleColumnIndex("index_pattern_palette_pattern_guid", "PatternPaletteInfo", "PatternGUID"), CacheDatabaseSchema.createSingleColumnIndex("index_pattern_palette_palette_guid", "PatternPaletteInfo", "PaletteGUID"), CacheDatabaseSchema.createSingleColumnIndex("index_pattern_palette_palette_color_index", "PatternPaletteInfo", "PaletteColorIndex"));

        public static String[] getColumns() {
            return new String[]{"PatternGUID", "PaletteGUID", "PaletteColorIndex", "Source", "Type", "ColorCount", "ColorIntensities", "Radius", "HiddenIntensity", "extra", "isDeleted"};
        }
    }

    public static final class PatternInfoTable implements BaseColumns {
        /**
         * Indexes GUID, PatternType and SkuGUID separately, giving names such as
         * 'index_pattern_guid_PatternInfo'.
         */
        static final List<String> indexes = Arrays.asList(CacheDatabaseSchema.createSingleColumnIndex("index_pattern_guid", "PatternInfo", "GUID"), CacheDatabaseSchema.createSingleColumnIndex("index_pattern_type", "PatternInfo", "PatternType"), CacheDatabaseSchema.createSingleColumnIndex("index_pattern_sku_guid", "PatternInfo", "SkuGUID"));

        public static String[] getColumns() {
            return new String[]{"GUID", "PatternType", "Name", "ThumbPath", "Source", "SupportMode", "Version", "ColorImagePath", "ToolImagePath", "IsNew", "SkuGUID", "ExtraData", "ExtStr1", "ExtStr2", "ExtStr3", "ExtInt1", "ExtInt2", "ExtInt3", "TextureSupportedMode", "HiddenInRoom", "Positions"};
        }
    }

    public static final class PaletteTextureInfoTable implements BaseColumns {
        public static final List<String> indexes = Arrays.asList(CacheDatabaseSchema.createSingleColumnIndex("index_palette_texture_palette_guid", "PaletteTextureInfo", "PaletteID"), CacheDatabaseSchema.createSingleColumnIndex("index_palette_texture_texture_guid", "PaletteTextureInfo", "TextureID"));

        public static String[] getColumns() {
            // Unlike most arrays here, this one includes "_id", so a projection built from it
            // returns the row key along with the data columns.
            return new String[]{"_id", "TextureID", "PaletteID", "ExtraData"};
        }
    }

    public static final class TextureInfoTable implements BaseColumns {
        public static final List<String> indexes = Collections.singletonList(CacheDatabaseSchema.createSingleColumnIndex("index_texture_guid", "TextureInfo", "GUID"));

        public static String[] getColumns() {
            return new String[]{"_id", "GUID", "Thumbnail", "ExtraData"};
        }
    }

    public static final class EffectInfoTable implements BaseColumns {
        static final List<String> indexes = Arrays.asList(CacheDatabaseSchema.createSingleColumnIndex("index_effect_preset_guid", "EffectInfo", "PresetGUID"), CacheDatabaseSchema.createSingleColumnIndex("index_effect_pattern_guid", "EffectInfo", "PatternGUID"));

        public static String[] getColumns() {
            return new String[]{"GUID", "PresetGUID", "PatternGUID", "EffectType", "ColorCount", "ColorSetGUID", "Intensity", "ListOrder", "ExtraData", "Ext_1", "Ext_2"};
        }
    }

    public static final class LookInfoTable implements BaseColumns {
        static final List<String> indexes = Collections.singletonList(CacheDatabaseSchema.createSingleColumnIndex("index_look_guid", "LookInfo", "GUID"));

        public static String[] getColumns() {
            return new String[]{"GUID", "Version", "Name", "Description", "ThumbImage", "PreviewImage", "Source", "SupportMode", "IsNew", "ExtraData", "ExtStr1", "ExtStr2", "ExtStr3", "ExtInt1", "ExtInt2", "ExtInt3"};
        }
    }

    public static final class ColorInfoTable implements BaseColumns {
        static final List<String> indexes = Collections.singletonList(CacheDatabaseSchema.createSingleColumnIndex("index_color_set_guid", "ColorInfo", "Set_GUID"));

        public static String[] getColumns() {
            return new String[]{"Set_GUID", "PatternType", "Color", "Intensity", "Source", "ExtraData", "Ext_1", "Ext_2"};
        }
    }

    public static final class TattooMaskInfoTable implements BaseColumns {
        public static String[] getColumns() {
            return new String[]{"PatternId", "TattooMaskOrder", "TattoMaskPath", "ExtraData", "Ext_1", "Ext_2"};
        }
    }

    public static final class MaskInfoTable implements BaseColumns {
        static final List<String> indexes = Collections.singletonList(CacheDatabaseSchema.createSingleColumnIndex("index_mask_pattern_id", "MaskInfo", "PatternId"));

        public static String[] getColumns() {
            return new String[]{"PatternId", "MaskOrder", "MaskPath", "ExtraData", "Ext_1", "Ext_2", "ObbPath", "OccluderPath", "HairWarpingStrength", "BrowPositionX", "BrowPositionY", "BrowThickness", "BrowCurvature", "BrowDefinition"};
        }
    }

    public static final class PaletteInfoTable implements BaseColumns {
        /**
         * The index named "index_palette_type" is built on the Ext1 column, and its full name is
         * 'index_palette_type_PaletteInfo'.
         */
        static final List<String> indexes = Arrays.asList(CacheDatabaseSchema.createSingleColumnIndex("index_palette_guid", "PaletteInfo", "GUID"), CacheDatabaseSchema.createSingleColumnIndex("index_palette_type", "PaletteInfo", "Ext1"), CacheDatabaseSchema.createSingleColumnIndex("index_palette_sku_guid", "PaletteInfo", "SkuGUID"));

        public static String[] getColumns() {
            return new String[]{"GUID", "ColorSetGUID", "ColorCount", "Name", "Thumbnail", "Source", "Version", "PaletteOrder", "isNew", "SkuGUID", "ExtraData", "Ext1", "Ext2", "Ext3", "Ext4", "Ext5"};
        }
    }

    // Each table with its name, its CREATE TABLE statement and the CREATE INDEX statements to run after it.
    public enum TableDefinition {
        /**
         * ON CONFLICT REPLACE makes an insert whose PatternGUID, PaletteGUID, PaletteColorIndex
         * and Source match an existing row delete that row first. The new row gets a new _id.
         */
        PATTERN_PALETTE_INFO("PatternPaletteInfo", "CREATE TABLE PatternPaletteInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,PatternGUID TEXT,PaletteGUID TEXT,PaletteColorIndex TEXT,Source TEXT,Type TEXT,ColorCount INTEGER,ColorIntensities TEXT,Radius TEXT,HiddenIntensity TEXT,extra TEXT,isDeleted INTEGER DEFAULT 0, UNIQUE (PatternGUID, PaletteGUID, PaletteColorIndex, Source) ON CONFLICT REPLACE);", PatternPaletteInfoTable.indexes),
        PATTERN_INFO("PatternInfo", "CREATE TABLE PatternInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,GUID TEXT,PatternType TEXT,Name TEXT,ThumbPath TEXT,Source TEXT,SupportMode TEXT,Version REAL,ColorImagePath TEXT,ToolImagePath TEXT,IsNew INTEGER,SkuGUID TEXT,ExtraData TEXT,ExtStr1 TEXT,ExtStr2 TEXT,ExtStr3 TEXT,ExtInt1 INTEGER,ExtInt2 INTEGER,ExtInt3 INTEGER,TextureSupportedMode TEXT,HiddenInRoom TEXT,Positions INTEGER);", PatternInfoTable.indexes),
        PALETTE_INFO("PaletteInfo", "CREATE TABLE PaletteInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,GUID TEXT,ColorSetGUID TEXT,ColorCount TEXT,Name TEXT,Thumbnail TEXT,Source TEXT,Version REAL,PaletteOrder TEXT,isNew INTEGER,SkuGUID TEXT,ExtraData TEXT,Ext1 TEXT,Ext2 TEXT,Ext3 TEXT,Ext4 TEXT,Ext5 TEXT);", PaletteInfoTable.indexes),
        /**
         * Rows inserted without the five Brow columns store 999 in each. HairWarpingStrength has
         * no default, so it stays NULL when omitted.
         */
        MASK_INFO("MaskInfo", "CREATE TABLE MaskInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,PatternId TEXT,MaskOrder TEXT,MaskPath TEXT,ExtraData TEXT,Ext_1 TEXT,Ext_2 TEXT,ObbPath TEXT,OccluderPath TEXT, HairWarpingStrength INTEGER,BrowPositionX INTEGER DEFAULT 999,BrowPositionY INTEGER DEFAULT 999,BrowThickness INTEGER DEFAULT 999,BrowCurvature INTEGER DEFAULT 999,BrowDefinition INTEGER DEFAULT 999, UNIQUE (PatternId, MaskOrder) ON CONFLICT REPLACE);", MaskInfoTable.indexes),
        TATTOO_MASK_INFO("TattooMaskInfo", "CREATE TABLE TattooMaskInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,PatternId TEXT,TattooMaskOrder TEXT,TattoMaskPath TEXT,ExtraData TEXT,Ext_1 TEXT,Ext_2 TEXT, UNIQUE (PatternId, TattooMaskOrder) ON CONFLICT REPLACE);", CacheDatabaseSchema.getEmptyIndexes()),
        COLOR_INFO("ColorInfo", "CREATE TABLE ColorInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,Set_GUID TEXT,PatternType TEXT,Color TEXT,Intensity TEXT,Source TEXT,ExtraData TEXT,Ext_1 TEXT,Ext_2 TEXT);", ColorInfoTable.indexes),
        LOOK_INFO("LookInfo", "CREATE TABLE LookInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,GUID TEXT,Version REAL,Name TEXT,Description TEXT,ThumbImage TEXT,PreviewImage TEXT,Source TEXT,SupportMode TEXT,IsNew INTEGER,ExtraData TEXT,ExtStr1 TEXT,ExtStr2 TEXT,ExtStr3 TEXT,ExtInt1 INTEGER,ExtInt2 INTEGER,ExtInt3 INTEGER);", LookInfoTable.indexes),
        EFFECT_INFO("EffectInfo", "CREATE TABLE EffectInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,GUID TEXT,PresetGUID TEXT,PatternGUID TEXT,EffectType TEXT,ColorCount TEXT,ColorSetGUID TEXT,Intensity TEXT,ListOrder TEXT,ExtraData TEXT,Ext_1 TEXT,Ext_2 TEXT);", EffectInfoTable.indexes),
        /**
         * With ON CONFLICT IGNORE, a second insert for an existing GUID is skipped and the first
         * row is kept, unlike the REPLACE tables that overwrite.
         */
        TEXTURE_INFO("TextureInfo", "CREATE TABLE TextureInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,GUID TEXT,Thumbnail TEXT,ExtraData TEXT, UNIQUE (GUID) ON CONFLICT IGNORE);", TextureInfoTable.indexes),
        PALETTE_TEXTURE_INFO("PaletteTextureInfo", "CREATE TABLE PaletteTextureInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,PaletteID TEXT,TextureID TEXT,ExtraData TEXT, UNIQUE (PaletteID, TextureID) ON CONFLICT IGNORE);", PaletteTextureInfoTable.indexes),
        CATEGORY_METADATA_CACHE("CategoryMetadataCache", "CREATE TABLE CategoryMetadataCache (_id INTEGER PRIMARY KEY AUTOINCREMENT,BCid BIGINT,JsonString TEXT,Ext_1 TEXT,Ext_2 TEXT);", CacheDatabaseSchema.getEmptyIndexes()),
        MAKEUP_TEMPLATE_FILE_INFO("MakeupTemplateFileInfo", MakeupTemplateFileInfoTable.getCreateSql(), CacheDatabaseSchema.getEmptyIndexes()),
        MAKEUP_ITEM_CACHE("MakeupItemCache", "CREATE TABLE MakeupItemCache (_id INTEGER PRIMARY KEY AUTOINCREMENT,MIid BIGINT,Cid BIGINT,JsonString TEXT,Ext_1 TEXT,Ext_2 TEXT);", CacheDatabaseSchema.getEmptyIndexes()),
        SKU_METADATA_CACHE("SkuCache", "CREATE TABLE SkuCache (_id INTEGER PRIMARY KEY AUTOINCREMENT,Skuid BIGINT,SkuType TEXT,SkuStartDate BIGINT,SkuEndDate BIGINT,JsonString TEXT,Ext_1 TEXT,IsDeleted INTEGER DEFAULT 0,Ext_2 TEXT);", CacheDatabaseSchema.getEmptyIndexes()),
        /**
         * No _id column is declared, so SQLite's implicit rowid is the only row key. No UNIQUE
         * rule applies, so identical rows can repeat.
         */
        LOOK_CATEGORY_INFO("LookCategoryInfo", "CREATE TABLE LookCategoryInfo (GUID TEXT,Type TEXT,Category TEXT,ExtStr1 TEXT,ExtStr2 TEXT,ExtInt1 INTEGER,ExtInt2 INTEGER);", CacheDatabaseSchema.getEmptyIndexes()),
        LOCALIZATION_INFO("LocalizationInfo", "CREATE TABLE LocalizationInfo (Lang TEXT,Name TEXT,Value TEXT,ExtStr1 TEXT,ExtStr2 TEXT,ExtInt1 INTEGER,ExtInt2 INTEGER, UNIQUE (Lang, Name) ON CONFLICT REPLACE);", CacheDatabaseSchema.getEmptyIndexes()),
        STYLE_INFO("StyleInfo", "CREATE TABLE StyleInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,GUID TEXT,ExtraData TEXT,Ext1 TEXT,Ext2 TEXT,Ext3 TEXT,Ext4 TEXT,Ext5 TEXT);", CacheDatabaseSchema.getEmptyIndexes()),
        PALETTE_STYLE_INFO("PaletteStyleInfo", "CREATE TABLE PaletteStyleInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,palette_guid TEXT,style_guid TEXT,inner_ratio TEXT,feather_strength TEXT,intensity TEXT);", CacheDatabaseSchema.getEmptyIndexes()),
        /**
         * Id is a TEXT primary key, so each Id appears at most once. A duplicate plain insert
         * fails because no conflict clause is given.
         */
        ID_SYSTEM_INFO("IdSystemInfo", "CREATE TABLE IdSystemInfo (Id TEXT PRIMARY KEY,ReferencedIds TEXT, Size INTEGER DEFAULT 0)", IdSystemInfoTable.indexes),
        REFERENCE_ELEMENT_INFO("ReferenceElementInfo", "CREATE TABLE ReferenceElementInfo (Id TEXT PRIMARY KEY,ReferencedIds TEXT)", ReferenceElementInfoTable.indexes),
        CACHE_STRATEGY_FOR_CACHE_FIRST_THEN_UPDATE("CacheStrategyForCacheFirstThenUpdate", "CREATE TABLE CacheStrategyForCacheFirstThenUpdate (Guid TEXT PRIMARY KEY NOT NULL,Type TEXT NOT NULL,JsonString TEXT NOT NULL,State INTEGER DEFAULT 0);", CacheStrategyTable.indexes),
        /**
         * Every column has a default, so an insert naming only some columns still succeeds.
         * Missing text defaults to '' and missing integers to 0.
         */
        ID_USAGE("IdUsage", "CREATE TABLE IdUsage(KeyId TEXT PRIMARY KEY NOT NULL DEFAULT '',ValueTimestamp INTEGER DEFAULT 0,ValueType TEXT NOT NULL DEFAULT '',ValueFolderPath TEXT NOT NULL DEFAULT '',ValueFolderSizeInByte INTEGER DEFAULT 0);", IdUsageTable.indexes),
        SKU_SET("SkuSet", "CREATE TABLE SkuSet (SkuSetID TEXT NOT NULL PRIMARY KEY,Type TEXT DEFAULT '',Vendor TEXT DEFAULT '',CustomerId TEXT DEFAULT '',LastModified BIGINT,MakeupVersion TEXT DEFAULT '',Metadata TEXT DEFAULT '',IsDeleted INTEGER DEFAULT 0);", CacheDatabaseSchema.getEmptyIndexes()),
        SKU_SET_ITEM("SkuSetItem", "CREATE TABLE SkuSetItem (SkuSetId TEXT NOT NULL,SkuGuid TEXT DEFAULT '',ItemGuid TEXT DEFAULT '',Metadata TEXT DEFAULT '', UNIQUE (SkuSetId, SkuGuid, ItemGuid) ON CONFLICT REPLACE);", CacheDatabaseSchema.getEmptyIndexes()),
        SKU_SET_SUPPORTED_PATTERN("SkuSetSupportedPattern", "CREATE TABLE SkuSetSupportedPattern (SkuSetId TEXT NOT NULL,PatternGuid TEXT DEFAULT '',Metadata TEXT DEFAULT '', UNIQUE (SkuSetId, PatternGuid) ON CONFLICT REPLACE);", CacheDatabaseSchema.getEmptyIndexes()),
        SKU("Sku", "CREATE TABLE Sku (_id INTEGER PRIMARY KEY AUTOINCREMENT,skuId BIGINT DEFAULT -1,skuGuid TEXT NOT NULL,name TEXT,longName TEXT,isDefault INTEGER DEFAULT 0,vendor TEXT,startDate BIGINT,endDate BIGINT,featureType TEXT,featureSubtype TEXT,lastModified INTEGER DEFAULT -1,info TEXT,customerId BIGINT DEFAULT -1,isDeleted INTEGER DEFAULT 0,extraInfo TEXT,hidden TEXT,UNIQUE (skuGuid) ON CONFLICT REPLACE);", SkuTable.indexes),
        /**
         * This UNIQUE constraint has no ON CONFLICT clause, so SQLite's default ABORT applies. A
         * plain insert of an existing skuGuid and itemGuid pair fails instead of replacing the
         * row. Its seven NOT NULL text columns have no defaults and must be supplied.
         */
        SKU_ITEM("SkuItem", "CREATE TABLE SkuItem (_id INTEGER PRIMARY KEY AUTOINCREMENT,itemGuid TEXT,skuGuid TEXT,isHot INTEGER DEFAULT 0,freeSampleUrl TEXT,shoppingUrl TEXT,moreInfoUrl TEXT,itemDescription TEXT,customerInfo TEXT,isDeleted INTEGER DEFAULT 0,itemThumbnailPath TEXT NOT NULL,itemThumbnailIndexedPath TEXT NOT NULL,itemPaletteThumbnail TEXT NOT NULL,displayColorList TEXT NOT NULL,colorNumber TEXT NOT NULL,itemName TEXT NOT NULL,itemLongName TEXT NOT NULL,isIntensitySliderHidden INTEGER DEFAULT 0,isRadiusSliderHidden INTEGER DEFAULT 0,isHiddenIntensitySliderHidden INTEGER DEFAULT 0,isShineIntensitySliderHidden TEXT,UNIQUE (skuGuid,itemGuid));", SkuItemTable.indexes),
        PRODUCT_MASK_LIST("ProductMaskList", "CREATE TABLE ProductMaskList (_id INTEGER PRIMARY KEY AUTOINCREMENT,productGuid TEXT,lastModified INTEGER,featureType TEXT,UNIQUE (productGuid) ON CONFLICT REPLACE);", ProductMaskListTable.indexes),
        PRODUCT_MASK_DETAILS("ProductMaskDetail", "CREATE TABLE ProductMaskDetail (_id INTEGER PRIMARY KEY AUTOINCREMENT,productGuid TEXT,skuGuid TEXT,lastModified INTEGER,featureType TEXT,UNIQUE (productGuid,skuGuid) ON CONFLICT REPLACE);", ProductMaskDetailTable.indexes),
        DOWNLOAD_IMAGE("DownloadImage", "CREATE TABLE DownloadImage (_id INTEGER PRIMARY KEY AUTOINCREMENT,url TEXT,path TEXT,referenceId TEXT,type TEXT,size INTEGER DEFAULT 0,UNIQUE (url,referenceId) ON CONFLICT REPLACE);", DownloadImageTable.indexes),
        HAIR_CARE_PRODUCT("HairCareProduct", "CREATE TABLE HairCareProduct (_id INTEGER PRIMARY KEY AUTOINCREMENT,Guid TEXT NOT NULL,Type TEXT,ProductId TEXT NOT NULL,Category TEXT,CustomerId INTEGER,Vendor TEXT,ExpiredDate TEXT,LastModified INTEGER,ProductLastModified INTEGER,MakeupVersion TEXT,Metadata TEXT,UNIQUE (ProductId) ON CONFLICT REPLACE);", HairCareProductTable.indexes),
        GENERIC_TAG_GROUP("GenericTagGroup", "CREATE TABLE GenericTagGroup (_id INTEGER PRIMARY KEY AUTOINCREMENT,Type TEXT NOT NULL,Id INTEGER,Name TEXT,IsFreeTag INTEGER,UNIQUE (Type,Id) ON CONFLICT REPLACE);", GenericTagGroupTable.indexes),
        GENERIC_TAG("GenericTag", "CREATE TABLE GenericTag (_id INTEGER PRIMARY KEY AUTOINCREMENT,Type TEXT NOT NULL,TagGroupId INTEGER,Id INTEGER,Name TEXT,ImgURL TEXT,UNIQUE (Type,Id) ON CONFLICT REPLACE);", GenericTagTable.indexes),
        GENERIC_TAG_GUID("GenericTagGuid", "CREATE TABLE GenericTagGuid (_id INTEGER PRIMARY KEY AUTOINCREMENT,Type TEXT NOT NULL,SubType TEXT NOT NULL,TagId INTEGER,Is3d INTEGER,Guid TEXT NOT NULL,UNIQUE (Type,TagId,Guid) ON CONFLICT REPLACE);", GenericTagGuidTable.indexes);

        /**
         * Despite the name, this holds the table's CREATE INDEX statements, not its column names.
         * Each constant passes either a table class's indexes list or the shared empty list from
         * getEmptyIndexes.
         */
        public final Collection<String> columns;
        public final String createSql;
        public final String tableName;

        /**
         * Keeps references to the arguments as given. The index collection is the same immutable
         * or fixed-size list held by the table class.
         */
        TableDefinition(String tableName, String createSql, Collection<String> columns) {
            this.tableName = tableName;
            this.createSql = createSql;
            this.columns = columns;
        }
    }

    @Deprecated
    public static String createSingleColumnIndex(String indexName, String tableName, String columnName) {
        // For ("index_sku_guid", "Sku", "skuGuid") this returns "CREATE INDEX IF NOT EXISTS
        // 'index_sku_guid_Sku' ON Sku(skuGuid)". IF NOT EXISTS lets the statement be run again on
        // a database that already has the index.
        return "CREATE INDEX IF NOT EXISTS '" + indexName + "_" + tableName + "' ON " + tableName + "(" + columnName + ")";
    }

    public static String createCompositeIndex(String tableName, String... columnNames) {
        // For ("GenericTag", "Type", "TagGroupId") s is "GenericTag(Type,TagGroupId)". It serves
        // both as the quoted index name suffix and as the ON target, giving "CREATE INDEX IF NOT
        // EXISTS 'indexing_GenericTag(Type,TagGroupId)' ON GenericTag(Type,TagGroupId)". The
        // single quotes let the name contain parentheses and commas.
        String s = tableName + "(" + Joiner.on(",").join(columnNames) + ")";
        return "CREATE INDEX IF NOT EXISTS 'indexing_" + s + "' ON " + s;
    }

    /**
     * Package-private access to the shared empty list. The enum reads it while its constants are
     * initialized, which runs CacheDatabaseSchema's static initializer first so emptyIndexes is
     * already set.
     */
    static List getEmptyIndexes() {
        return emptyIndexes;
    }

    /**
     * Returns the varargs array itself without copying, so a static field set from it holds the
     * array built at that call site.
     */
    private static String[] asStringArray(String... values) {
        return values;
    }
}
