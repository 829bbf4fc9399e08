/*
 * An immutable item row of a SKU, whose fields map one-to-one onto the column keys written by
 * toContentValues. A row is built either from Sku.SkuItemData, as SkuInsertTask does, or through
 * SkuItemBuilder. Neither path can set isDeleted, so every instance holds 0.
 */
package com.renvivel.perfectlib.ymk.database.ymk.sku;

import android.content.ContentValues;
import android.text.TextUtils;

import app.prefs.CollectionUtils;

public final class SkuItemRow
{

  /**
   * itemGuid identifies the item, and skuGuid links it to its parent Sku row.
   */
  private final String     itemGuid;
  private final String     skuGuid;
  private final String     itemThumbnailPath;
  private final String     itemThumbnailIndexedPath;
  private final String     itemPaletteThumbnail;
  private final String     itemDescription;
  private final String     displayColorList;
  private final String     itemName;
  private final String     itemLongName;
  /**
   * The palette color number; getDisplayName prefers it over itemName when it is non-empty.
   */
  private final String     colorNumber;
  private final String     freeSampleUrl;
  private final String     shoppingUrl;
  private final String     moreInfoUrl;
  private final String     customerInfo;
  /**
   * Stored as 0 or 1, and isHot() tests for exactly 1.
   */
  private final int        isHot;
  /**
   * Always 0: both constructors set it to 0, and the builder has no setter for it.
   */
  private final int        isDeleted;
  /**
   * The four slider flags stay strings, copied as given and never converted to booleans.
   */
  private final String     isIntensitySliderHidden;
  private final String     isRadiusSliderHidden;
  private final String     isHiddenIntensitySliderHidden;
  private final String     isShineIntensitySliderHidden;


  /**
   * Copies every builder field. colorNumber and isDeleted keep the builder defaults "" and 0,
   * because the builder has no setters for them.
   */
  private SkuItemRow(SkuItemBuilder b)
  {
    this.itemGuid = b.itemGuid;
    this.skuGuid = b.skuGuid;
    this.isHot = b.isHot;
    this.freeSampleUrl = b.freeSampleUrl;
    this.shoppingUrl = b.shoppingUrl;
    this.moreInfoUrl = b.moreInfoUrl;
    this.itemDescription = b.itemDescription;
    this.customerInfo = b.customerInfo;
    this.isDeleted = b.isDeleted;
    this.itemThumbnailPath = b.itemThumbnailPath;
    this.itemThumbnailIndexedPath = b.itemThumbnailIndexedPath;
    this.itemPaletteThumbnail = b.itemPaletteThumbnail;
    this.displayColorList = b.displayColorList;
    this.colorNumber = b.colorNumber;
    this.itemName =  b.itemName;
    this.itemLongName = b.itemLongName;
    this.isIntensitySliderHidden = b.isIntensitySliderHidden ;
    this.isRadiusSliderHidden = b.isRadiusSliderHidden;
    this.isHiddenIntensitySliderHidden = b.isHiddenIntensitySliderHidden;
    this.isShineIntensitySliderHidden = b.isShineIntensitySliderHidden;
  }

  /**
   * Flattens item data into a row under the skuGuid passed in. isHot becomes 1 or 0 and isDeleted
   * is 0.
   */
  public SkuItemRow(String skuGuid, Sku.SkuItemData skuItemData)
  {
    this.itemGuid = skuItemData.getItemGuid();
    this.skuGuid = skuGuid;
    this.isHot = skuItemData.isHot() ? 1 : 0;
    this.freeSampleUrl = skuItemData.getFreeSampleUrl();
    this.shoppingUrl = skuItemData.getShoppingUrl();
    this.moreInfoUrl = skuItemData.getMoreInfoUrl();
    this.itemDescription = skuItemData.getItemDescription();
    this.customerInfo = skuItemData.getCustomerInfoText();
    this.isDeleted = 0;
    // The thumbnail, palette, name and slider fields come from the nested info.itemContent, not
    // from the item data's own getters.
    this.itemThumbnailPath = skuItemData.info.itemContent.getItemThumbnailPath();
    this.itemThumbnailIndexedPath = skuItemData.info.itemContent.getItemThumbnailIndexedPath();
    this.itemPaletteThumbnail = skuItemData.info.itemContent.getItemPaletteThumbnail();
    this.displayColorList = skuItemData.info.itemContent.getDisplayColorList();
    // Takes the first palette's attr_color_number, or "" when the palette list is null or empty.
    this.colorNumber = CollectionUtils.isNullOrEmpty(skuItemData.info.itemContent.palettes) ? "" : skuItemData.info.itemContent.palettes.get(0).attr_color_number;
    this.itemName = skuItemData.info.itemContent.getItemName();
    this.itemLongName = skuItemData.info.itemContent.getItemLongName();
    this.isIntensitySliderHidden = skuItemData.info.itemContent.getIsIntensitySliderHidden();
    this.isRadiusSliderHidden = skuItemData.info.itemContent.getIsRadiusSliderHidden();
    this.isHiddenIntensitySliderHidden = skuItemData.info.itemContent.getIsHiddenIntensitySliderHidden();
    this.isShineIntensitySliderHidden = skuItemData.info.itemContent.getIsShineIntensitySliderHidden();
  }

  /**
   * Starts a builder with every field at its default; this is the only way to obtain one.
   */
  public static SkuItemBuilder builder()
  {
    return new SkuItemBuilder();
  }

  public String getItemGuid()
  {
    return itemGuid;
  }

  public String getSkuGuid()
  {
    return skuGuid;
  }

  /**
   * The guid of the Sku row this item belongs to, which the public API calls the product guid.
   */
  public String getProductGuid()
  {
    return skuGuid;
  }

  /**
   * True only for the stored value 1. The builder turns any other input into 0.
   */
  public boolean isHot()
  {
    return isHot == 1;
  }

  public String getFreeSampleUrl()
  {
    return freeSampleUrl;
  }

  public String getShoppingUrl()
  {
    return shoppingUrl;
  }

  public String getMoreInfoUrl()
  {
    return moreInfoUrl;
  }

  public String getItemThumbnailPath()
  {
    return itemThumbnailPath;
  }

  public String getItemDescription()
  {
    return itemDescription;
  }

  /**
   * colorNumber wins when it is set: "12" with itemName "Rose" shows "12", while an empty or null
   * colorNumber falls back to "Rose". Rows made by the builder always show itemName.
   */
  public String getDisplayName()
  {
    return TextUtils.isEmpty(colorNumber) ? itemName : colorNumber;
  }

  public String getItemLongName()
  {
    return itemLongName;
  }

  public String getCustomerInfo()
  {
    return customerInfo;
  }

  /**
   * Puts each of the 20 fields under a key equal to its field name, isDeleted included. A null
   * field is stored as a null value.
   */
  public ContentValues toContentValues()
  {
    final ContentValues cv = new ContentValues();

    cv.put("itemGuid", itemGuid);
    cv.put("skuGuid", skuGuid);
    cv.put("isHot", isHot);
    cv.put("freeSampleUrl", freeSampleUrl);
    cv.put("shoppingUrl", shoppingUrl);
    cv.put("moreInfoUrl", moreInfoUrl);
    cv.put("itemDescription", itemDescription);
    cv.put("customerInfo", customerInfo);
    cv.put("isDeleted", isDeleted);
    cv.put("itemThumbnailPath", itemThumbnailPath);
    cv.put("itemThumbnailIndexedPath", itemThumbnailIndexedPath);
    cv.put("itemPaletteThumbnail", itemPaletteThumbnail);
    cv.put("displayColorList", displayColorList);
    cv.put("colorNumber", colorNumber);
    cv.put("itemName", itemName);
    cv.put("itemLongName", itemLongName);
    cv.put("isIntensitySliderHidden", isIntensitySliderHidden);
    cv.put("isRadiusSliderHidden", isRadiusSliderHidden);
    cv.put("isHiddenIntensitySliderHidden", isHiddenIntensitySliderHidden);
    cv.put("isShineIntensitySliderHidden", isShineIntensitySliderHidden);
    return cv;
  }

  /**
   * A mutable builder whose fields start at "" or 0, so unset fields reach the row as empty
   * strings rather than null. Passing null to a setter still stores null.
   */
  public static final class SkuItemBuilder
  {

    private String itemGuid = "";
    private String skuGuid = "";
    private int isHot = 0;
    private String freeSampleUrl = "";
    private String shoppingUrl = "";
    private String moreInfoUrl = "";
    private int isDeleted = 0;
    private String itemThumbnailPath = "";
    private String itemThumbnailIndexedPath = "";
    private String itemPaletteThumbnail = "";
    private String itemDescription = "";
    private String displayColorList = "";
    private String colorNumber = "";
    private String itemName = "";
    private String itemLongName = "";
    private String isIntensitySliderHidden = "";
    private String isRadiusSliderHidden = "";
    private String isHiddenIntensitySliderHidden = "";
    private String isShineIntensitySliderHidden = "";
    private String customerInfo = "";

    /**
     * The slider setters store the flag strings unchanged.
     */
    public SkuItemBuilder setIsIntensitySliderHidden(String isIntensitySliderHidden)
    {
      this.isIntensitySliderHidden = isIntensitySliderHidden;
      return this;
    }

    public SkuItemBuilder setIsRadiusSliderHidden(String isRadiusSliderHidden)
    {
      this.isRadiusSliderHidden = isRadiusSliderHidden;
      return this;
    }

    public SkuItemBuilder setIsHiddenIntensitySliderHidden(String isHiddenIntensitySliderHidden)
    {
      this.isHiddenIntensitySliderHidden = isHiddenIntensitySliderHidden;
      return this;
    }

    public SkuItemBuilder setIsShineIntensitySliderHidden(String isShineIntensitySliderHidden)
    {
      this.isShineIntensitySliderHidden = isShineIntensitySliderHidden;
      return this;
    }

    public SkuItemBuilder setCustomerInfo(String customerInfo)
    {
      this.customerInfo = customerInfo;
      return this;
    }

    /**
     * Normalizes to 0 or 1: 1 stays 1, and any other value, such as 2 or -1, becomes 0.
     */
    public SkuItemBuilder setIsHot(int isHot)
    {
      if(isHot == 1)
      {
        this.isHot = 1;
      }
      else
      {
        this.isHot = 0;
      }

      return this;
    }

    /**
     * Guid setters store the value as given and do not check for empty.
     */
    public SkuItemBuilder setItemGuid(String itemGuid)
    {
      this.itemGuid = itemGuid;
      return this;
    }

    /*
     * The setters under the short names that SkuDao2 reads rows with.
     */
    public SkuItemBuilder isIntensitySliderHidden(String isIntensitySliderHidden)
    {
      return setIsIntensitySliderHidden(isIntensitySliderHidden);
    }

    public SkuItemBuilder isRadiusSliderHidden(String isRadiusSliderHidden)
    {
      return setIsRadiusSliderHidden(isRadiusSliderHidden);
    }

    public SkuItemBuilder isHiddenIntensitySliderHidden(String isHiddenIntensitySliderHidden)
    {
      return setIsHiddenIntensitySliderHidden(isHiddenIntensitySliderHidden);
    }

    public SkuItemBuilder isShineIntensitySliderHidden(String isShineIntensitySliderHidden)
    {
      return setIsShineIntensitySliderHidden(isShineIntensitySliderHidden);
    }

    public SkuItemBuilder customerInfo(String customerInfo)
    {
      return setCustomerInfo(customerInfo);
    }

    public SkuItemBuilder isHot(int isHot)
    {
      return setIsHot(isHot);
    }

    public SkuItemBuilder itemGuid(String itemGuid)
    {
      return setItemGuid(itemGuid);
    }

    public SkuItemBuilder skuGuid(String skuGuid)
    {
      return setSkuGuid(skuGuid);
    }

    public SkuItemBuilder freeSampleUrl(String freeSampleUrl)
    {
      return setFreeSampleUrl(freeSampleUrl);
    }

    public SkuItemBuilder shoppingUrl(String shoppingUrl)
    {
      return setShoppingUrl(shoppingUrl);
    }

    public SkuItemBuilder moreInfoUrl(String moreInfoUrl)
    {
      return setMoreInfoUrl(moreInfoUrl);
    }

    public SkuItemBuilder itemThumbnailPath(String itemThumbnailPath)
    {
      return setItemThumbnailPath(itemThumbnailPath);
    }

    public SkuItemBuilder itemThumbnailIndexedPath(String itemThumbnailIndexedPath)
    {
      return setItemThumbnailIndexedPath(itemThumbnailIndexedPath);
    }

    public SkuItemBuilder itemPaletteThumbnail(String itemPaletteThumbnail)
    {
      return setItemPaletteThumbnail(itemPaletteThumbnail);
    }

    public SkuItemBuilder itemDescription(String itemDescription)
    {
      return setItemDescription(itemDescription);
    }

    public SkuItemBuilder displayColorList(String displayColorList)
    {
      return setDisplayColorList(displayColorList);
    }

    public SkuItemBuilder itemName(String itemName)
    {
      return setItemName(itemName);
    }

    public SkuItemBuilder itemLongName(String itemLongName)
    {
      return setItemLongName(itemLongName);
    }

    /**
     * Each call makes a new row from the current values, so one builder can produce several rows,
     * and later setter calls do not change rows already built.
     */
    public SkuItemRow build()
    {
      return new SkuItemRow(this);
    }

    public SkuItemBuilder setSkuGuid(String skuGuid)
    {
      this.skuGuid = skuGuid;
      return this;
    }

    public SkuItemBuilder setFreeSampleUrl(String freeSampleUrl)
    {
      this.freeSampleUrl = freeSampleUrl;
      return this;
    }

    public SkuItemBuilder setShoppingUrl(String shoppingUrl)
    {
      this.shoppingUrl = shoppingUrl;
      return this;
    }

    public SkuItemBuilder setMoreInfoUrl(String moreInfoUrl)
    {
      this.moreInfoUrl = moreInfoUrl;
      return this;
    }

    public SkuItemBuilder setItemThumbnailPath(String itemThumbnailPath)
    {
      this.itemThumbnailPath = itemThumbnailPath;
      return this;
    }

    public SkuItemBuilder setItemThumbnailIndexedPath(String itemThumbnailIndexedPath)
    {
      this.itemThumbnailIndexedPath = itemThumbnailIndexedPath;
      return this;
    }

    public SkuItemBuilder setItemPaletteThumbnail(String itemPaletteThumbnail)
    {
      this.itemPaletteThumbnail = itemPaletteThumbnail;
      return this;
    }

    public SkuItemBuilder setItemDescription(String itemDescription)
    {
      this.itemDescription = itemDescription;
      return this;
    }

    public SkuItemBuilder setDisplayColorList(String displayColorList)
    {
      this.displayColorList = displayColorList;
      return this;
    }

    public SkuItemBuilder setItemName(String itemName)
    {
      this.itemName = itemName;
      return this;
    }

    public SkuItemBuilder setItemLongName(String itemLongName)
    {
      this.itemLongName = itemLongName;
      return this;
    }

    /**
     * Private, so builders come only from SkuItemRow.builder().
     */
    private SkuItemBuilder()
    {
    }
  }

}
