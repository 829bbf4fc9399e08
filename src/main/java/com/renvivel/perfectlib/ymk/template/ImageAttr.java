package com.renvivel.perfectlib.ymk.template;

public final class ImageAttr {
    /** Read from a template item's "image" attributes (Gson): the attribute's name and its file. */
    public String attr_name;
    public String attr_path;
}
