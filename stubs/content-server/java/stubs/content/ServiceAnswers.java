/*
 * Stand-in for the content server's service endpoints (app/endpoints/NetworkManager.ServiceUrls):
 * each answer is computed from the request's parameters over the content data, in the JSON shape
 * that the SDK's parser for that endpoint reads. A request that lacks a parameter the endpoint
 * needs, or names an unknown type, gets {"status":"ERROR","errorMessage":...} (the status that
 * app.net.response.BaseResponse maps to ResultCode.ERROR). A list whose message digest equals
 * the request's messagedigest is answered with HTTP 304 and no body.
 */
package stubs.content;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import static stubs.content.ContentData.list;
import static stubs.content.ContentData.lng;
import static stubs.content.ContentData.str;
import static stubs.content.ContentData.strings;
import static stubs.content.ContentData.version;

final class ServiceAnswers {

    static final String TYPE_HAIR_CARE = "HairCare";
    static final String TYPE_SKU_SET = "SkuSet";
    static final String SETTING_HAIR_CARE = "SdkHairCareRecommendation";
    static final String SETTING_HAIR_COLOR = "SdkHairColorRecommendation";

    private final ContentData data;
    private final Downloads downloads;

    ServiceAnswers(ContentData data, Downloads downloads) {
        this.data = data;
        this.downloads = downloads;
    }

    /** Each service path with the endpoint that answers it. */
    void register(Map<String, ContentServer.Endpoint> endpoints) {
        endpoints.put("/service/sdk/getSkuGUIDsByType", this::skuGuidsByType);
        endpoints.put("/service/sdk/getSkuByGuids", this::skuByGuids);
        endpoints.put("/service/sdk/getLookList", this::lookList);
        endpoints.put("/service/sdk/getMakeupItemByGuids", this::makeupItemByGuids);
        endpoints.put("/service/sdk/getProductMapping", this::productMapping);
        endpoints.put("/service/V2/getIDSystemData", this::idSystemData);
        endpoints.put("/service/V2/getGenericStoreItemList", this::genericStoreItemList);
        endpoints.put("/service/V2/getGenericStoreItemByGuid", this::genericStoreItemByGuid);
        endpoints.put("/service/V2/getProductGUIDBySkuGUID", this::productGuidBySkuGuid);
        endpoints.put("/service/V2/getProductMaskList", this::productMaskList);
        endpoints.put("/service/V2/getProductMaskByProductGUIDs", this::productMaskByProductGuids);
        endpoints.put("/service/V2/get-app-setting", this::appSetting);
        endpoints.put("/service/channel/getGenericTag", this::genericTag);
    }

    /**
     * type: the products of that type that the request's makeupver can use (all when it sends
     * none), {messagedigest, skus: [{skuGUID, lastModified}]} (SkuDigestResponse).
     */
    private ContentServer.Answer skuGuidsByType(ContentServer.Query query) {
        String kind = data.kind(query.require("type"));
        if (kind == null) {
            throw new ContentServer.BadRequest("unknown type " + query.get("type"));
        }
        float makeupVersion = query.version("makeupver");
        JsonArray skus = new JsonArray();
        StringBuilder digest = new StringBuilder(kind);
        for (JsonObject product : data.productsOfKind(kind)) {
            if (version(str(product, "makeupVersion")) > makeupVersion) {
                continue;
            }
            JsonObject sku = new JsonObject();
            sku.addProperty("skuGUID", str(product, "guid"));
            sku.addProperty("lastModified", lng(product, "lastModified"));
            skus.add(sku);
            digest.append('\n').append(str(product, "guid")).append(':').append(lng(product, "lastModified"));
        }
        String messageDigest = Downloads.md5(digest.toString());
        if (messageDigest.equals(query.get("messagedigest"))) {
            return ContentServer.Answer.notModified();
        }
        JsonObject answer = ok();
        answer.addProperty("messagedigest", messageDigest);
        answer.add("skus", query.page(skus));
        return ContentServer.Answer.json(answer);
    }

    /**
     * guids (a JSON array): {skus: [Sku]}, in the order asked; an unknown guid gets statusCode 1,
     * a product whose makeupVersion is above makeupver statusCode 2.
     */
    private ContentServer.Answer skuByGuids(ContentServer.Query query) {
        float makeupVersion = query.version("makeupver");
        JsonArray skus = new JsonArray();
        for (String guid : query.guids("guids")) {
            JsonObject product = data.products.get(guid);
            if (product == null) {
                JsonObject missing = new JsonObject();
                missing.addProperty("skuGUID", guid);
                missing.addProperty("statusCode", 1);
                skus.add(missing);
            } else {
                int statusCode = version(str(product, "makeupVersion")) > makeupVersion ? 2 : 0;
                skus.add(Templates.sku(data, downloads, product, query.base, statusCode));
            }
        }
        JsonObject answer = ok();
        answer.add("skus", skus);
        return ContentServer.Answer.json(answer);
    }

    /**
     * {messagedigest, lookList: [{guid, lastModified}]} (LookListResponse).
     */
    private ContentServer.Answer lookList(ContentServer.Query query) {
        JsonArray looks = new JsonArray();
        StringBuilder digest = new StringBuilder("looks");
        for (JsonObject look : data.looks.values()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("guid", str(look, "guid"));
            entry.addProperty("lastModified", lng(look, "lastModified"));
            looks.add(entry);
            digest.append('\n').append(str(look, "guid")).append(':').append(lng(look, "lastModified"));
        }
        String messageDigest = Downloads.md5(digest.toString());
        if (messageDigest.equals(query.get("messagedigest"))) {
            return ContentServer.Answer.notModified();
        }
        JsonObject answer = ok();
        answer.addProperty("messagedigest", messageDigest);
        answer.add("lookList", query.page(looks));
        return ContentServer.Answer.json(answer);
    }

    /**
     * guids: {itemList: [look record]} (MakeupItemListResponse); an unknown guid gets statusCode 1,
     * a look whose makeupVersion is above the request's makeupver (or contentver) statusCode 2.
     */
    private ContentServer.Answer makeupItemByGuids(ContentServer.Query query) {
        float makeupVersion = query.get("makeupver") != null ? query.version("makeupver") : query.version("contentver");
        JsonArray records = new JsonArray();
        for (String guid : query.guids("guids")) {
            JsonObject look = data.looks.get(guid);
            if (look == null) {
                JsonObject missing = new JsonObject();
                missing.addProperty("guid", guid);
                missing.addProperty("statusCode", 1);
                records.add(missing);
            } else {
                int statusCode = version(str(look, "makeupVersion")) > makeupVersion ? 2 : 0;
                records.add(Templates.look(data, downloads, look, query.base, statusCode));
            }
        }
        JsonObject answer = ok();
        answer.add("itemList", records);
        return ContentServer.Answer.json(answer);
    }

    /**
     * type: {result: [{skuGUID, productId, items: [{skuItemGUID, shadetId}]}]}
     * (ProductMappingResponse): the retailer's ids of each product of the type and its items.
     */
    private ContentServer.Answer productMapping(ContentServer.Query query) {
        String kind = data.kind(query.require("type"));
        if (kind == null) {
            throw new ContentServer.BadRequest("unknown type " + query.get("type"));
        }
        JsonArray result = new JsonArray();
        for (JsonObject product : data.productsOfKind(kind)) {
            JsonObject mapping = new JsonObject();
            mapping.addProperty("skuGUID", str(product, "guid"));
            mapping.addProperty("productId", str(product, "productId"));
            JsonArray items = new JsonArray();
            for (JsonObject item : list(product, "items")) {
                JsonObject shade = new JsonObject();
                shade.addProperty("skuItemGUID", str(item, "guid"));
                shade.addProperty("shadetId", str(item, "shadeId"));
                items.add(shade);
            }
            mapping.add("items", items);
            result.add(mapping);
        }
        JsonObject answer = ok();
        answer.add("result", result);
        return ContentServer.Answer.json(answer);
    }

    /**
     * guids (or ids): {result: [{id, payload: {pattern | palette}}]} (TemplateParser.TemplateResult):
     * a pattern guid gives the pattern with its mask URLs, an item guid its palette; unknown ids are
     * left out.
     */
    private ContentServer.Answer idSystemData(ContentServer.Query query) {
        List<String> ids = query.get("guids") != null || query.get("ids") == null ? query.guids("guids") : query.guids("ids");
        JsonArray result = new JsonArray();
        for (String id : ids) {
            JsonObject payload = new JsonObject();
            if (data.patterns.containsKey(id)) {
                payload.add("pattern", Templates.pattern(data, data.patterns.get(id), query.base));
            } else if (data.items.containsKey(id)) {
                payload.add("palette", Templates.palette(data.productOfItem.get(id), data.items.get(id), query.base));
            } else {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("id", id);
            entry.add("payload", payload);
            result.add(entry);
        }
        JsonObject answer = ok();
        answer.add("result", result);
        return ContentServer.Answer.json(answer);
    }

    /**
     * type HairCare or SkuSet: {result: [{guid, type, lastModified}]} (HairCareDataResponse,
     * SkuSetListResponse).
     */
    private ContentServer.Answer genericStoreItemList(ContentServer.Query query) {
        String type = storeType(query.require("type"));
        JsonArray result = new JsonArray();
        for (JsonObject item : (type.equals(TYPE_HAIR_CARE) ? data.hairCare : data.skuSets).values()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("guid", str(item, "guid"));
            entry.addProperty("type", type);
            entry.addProperty("lastModified", lng(item, "lastModified"));
            result.add(entry);
        }
        JsonObject answer = ok();
        answer.add("result", query.page(result));
        return ContentServer.Answer.json(answer);
    }

    /**
     * type HairCare or SkuSet, guids: {result: [{guid, type, payload, lastModified, expiredDate}]}
     * (HairCareProductResponse, SkuTreeResponse), in the order asked; unknown guids are left out.
     */
    private ContentServer.Answer genericStoreItemByGuid(ContentServer.Query query) {
        String type = storeType(query.require("type"));
        JsonArray result = new JsonArray();
        for (String guid : query.guids("guids")) {
            JsonObject item = (type.equals(TYPE_HAIR_CARE) ? data.hairCare : data.skuSets).get(guid);
            if (item == null) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("guid", guid);
            entry.addProperty("type", type);
            entry.add("payload", type.equals(TYPE_HAIR_CARE) ? hairCareProduct(item, query.base)
                    : Templates.skuSet(data, item, query.base));
            entry.addProperty("lastModified", lng(item, "lastModified"));
            entry.addProperty("expiredDate", "");
            result.add(entry);
        }
        JsonObject answer = ok();
        answer.add("result", result);
        return ContentServer.Answer.json(answer);
    }

    private static String storeType(String type) {
        if (TYPE_HAIR_CARE.equalsIgnoreCase(type)) {
            return TYPE_HAIR_CARE;
        } else if (TYPE_SKU_SET.equalsIgnoreCase(type)) {
            return TYPE_SKU_SET;
        }
        throw new ContentServer.BadRequest("unknown type " + type);
    }

    private static JsonObject hairCareProduct(JsonObject product, String base) {
        JsonObject payload = new JsonObject();
        payload.addProperty("product_id", str(product, "productId"));
        payload.addProperty("custom_product_id", str(product, "customProductId"));
        payload.addProperty("type", TYPE_HAIR_CARE);
        payload.addProperty("category", str(product, "category"));
        payload.addProperty("thumbnail", Downloads.hairCareThumbnail(base, str(product, "guid")));
        payload.addProperty("customer_id", lng(product, "customerId"));
        payload.addProperty("makeup_version", str(product, "makeupVersion"));
        payload.addProperty("lastModified", lng(product, "lastModified"));
        payload.addProperty("name", str(product, "name"));
        payload.addProperty("vendor", str(product, "vendor"));
        return payload;
    }

    /**
     * skuguids (item guids): {products: [{productGUID, skuGUID, productLastModified}]}
     * (ProductGuidsResponse): the product that holds each known item.
     */
    private ContentServer.Answer productGuidBySkuGuid(ContentServer.Query query) {
        JsonArray products = new JsonArray();
        for (String itemGuid : query.guids("skuguids")) {
            JsonObject product = data.productOfItem.get(itemGuid);
            if (product == null) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("productGUID", str(product, "guid"));
            entry.addProperty("skuGUID", itemGuid);
            entry.addProperty("productLastModified", lng(product, "lastModified"));
            products.add(entry);
        }
        JsonObject answer = ok();
        answer.add("products", products);
        return ContentServer.Answer.json(answer);
    }

    /**
     * producttype: {products: [{productGUID, lastModified}]} (ProductLastModifiedResponse): the
     * products of the type that have a mask.
     */
    private ContentServer.Answer productMaskList(ContentServer.Query query) {
        String kind = data.kind(query.require("producttype"));
        if (kind == null) {
            throw new ContentServer.BadRequest("unknown producttype " + query.get("producttype"));
        }
        JsonArray products = new JsonArray();
        for (JsonObject product : data.productsOfKind(kind)) {
            JsonObject mask = data.masks.get(str(product, "guid"));
            if (mask != null) {
                JsonObject entry = new JsonObject();
                entry.addProperty("productGUID", str(product, "guid"));
                entry.addProperty("lastModified", lng(mask, "lastModified"));
                products.add(entry);
            }
        }
        JsonObject answer = ok();
        answer.add("products", products);
        return ContentServer.Answer.json(answer);
    }

    /**
     * productguids: {products: [{productGUID, mask: {itemGuids}, lastModified}]}
     * (ProductMaskResponse); products without a mask are left out.
     */
    private ContentServer.Answer productMaskByProductGuids(ContentServer.Query query) {
        JsonArray products = new JsonArray();
        for (String guid : query.guids("productguids")) {
            JsonObject mask = data.masks.get(guid);
            if (mask == null) {
                continue;
            }
            JsonArray itemGuids = new JsonArray();
            for (String item : strings(mask, "items")) {
                itemGuids.add(item);
            }
            JsonObject itemMask = new JsonObject();
            itemMask.add("itemGuids", itemGuids);
            JsonObject entry = new JsonObject();
            entry.addProperty("productGUID", guid);
            entry.add("mask", itemMask);
            entry.addProperty("lastModified", lng(mask, "lastModified"));
            products.add(entry);
        }
        JsonObject answer = ok();
        answer.add("products", products);
        return ContentServer.Answer.json(answer);
    }

    /**
     * type SdkHairCareRecommendation or SdkHairColorRecommendation: {result: {hairCareSurveyUrl
     * or hairColorSurveyUrl, surveyRecommendRule, recoRuleJS, lastModified}}
     * (SdkHairCareSurveyResponse, HairColorRecommendationResponse).
     */
    private ContentServer.Answer appSetting(ContentServer.Query query) {
        String type = query.require("type");
        String urlKey;
        if (type.equals(SETTING_HAIR_CARE)) {
            urlKey = "hairCareSurveyUrl";
        } else if (type.equals(SETTING_HAIR_COLOR)) {
            urlKey = "hairColorSurveyUrl";
        } else {
            throw new ContentServer.BadRequest("unknown type " + type);
        }
        JsonObject setting = data.appSettings.getAsJsonObject(type);
        String survey = str(setting, "survey");
        byte[] rule;
        try {
            rule = data.surveyFiles(survey).get("rule.js");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        JsonObject result = new JsonObject();
        result.addProperty(urlKey, Downloads.surveyZip(query.base, survey));
        result.add("surveyRecommendRule", setting.get("surveyRecommendRule"));
        result.addProperty("recoRuleJS", new String(rule, StandardCharsets.UTF_8));
        result.addProperty("lastModified", lng(setting, "lastModified"));
        JsonObject answer = ok();
        answer.add("result", result);
        return ContentServer.Answer.json(answer);
    }

    /** Whether one of the product's patterns is 3D (a pattern whose "type" is "3D"). */
    private boolean hasThreeDPattern(JsonObject product) {
        for (String patternGuid : strings(product, "patterns")) {
            JsonObject pattern = data.patterns.get(patternGuid);
            if (pattern != null && str(pattern, "type").equals("3D")) {
                return true;
            }
        }
        return false;
    }

    /**
     * type sku or look: {messagedigest, result: {types: [{type, tagGroups, guid3Ds}], info: {items:
     * {guid: {subType}}}}} (TaggingResponse); for sku, info gives the subtype of each tagged face
     * contour product (highlight, contour, ...: the styles the SDK's tag types tell apart), and a
     * type's guid3Ds lists its tagged eyebrow products that have a 3D pattern (the eyebrows the
     * SDK lists under its eyebrow tags).
     */
    private ContentServer.Answer genericTag(ContentServer.Query query) {
        String category = query.require("type");
        if (!category.equals("sku") && !category.equals("look")) {
            throw new ContentServer.BadRequest("unknown type " + category);
        }
        JsonArray types = new JsonArray();
        JsonObject items = new JsonObject();
        for (JsonObject type : list(data.tags, category)) {
            JsonArray groups = new JsonArray();
            JsonArray guid3Ds = new JsonArray();
            for (JsonObject group : list(type, "tagGroups")) {
                JsonArray tags = new JsonArray();
                for (JsonObject tag : list(group, "tags")) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("id", lng(tag, "id"));
                    entry.addProperty("name", str(tag, "name"));
                    entry.add("guids", tag.getAsJsonArray("guids").deepCopy());
                    entry.addProperty("imgURL", Downloads.tagImage(query.base, lng(tag, "id")));
                    tags.add(entry);
                    for (String guid : strings(tag, "guids")) {
                        JsonObject product = data.products.get(guid);
                        if (product != null && str(product, "type").equals("FACE_CONTOUR_PATTERN")
                                && !str(product, "subType").isEmpty()) {
                            JsonObject subType = new JsonObject();
                            subType.addProperty("subType", str(product, "subType"));
                            items.add(guid, subType);
                        }
                        if (product != null && str(product, "type").equals("EYE_BROW") && hasThreeDPattern(product)
                                && !guid3Ds.contains(new JsonPrimitive(guid))) {
                            guid3Ds.add(guid);
                        }
                    }
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("id", lng(group, "id"));
                entry.addProperty("name", str(group, "name"));
                entry.addProperty("isFreeTag", group.get("isFreeTag").getAsBoolean());
                entry.add("tags", tags);
                groups.add(entry);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("type", str(type, "type"));
            entry.add("tagGroups", groups);
            entry.add("guid3Ds", guid3Ds);
            types.add(entry);
        }
        JsonObject info = new JsonObject();
        info.add("items", items);
        JsonObject result = new JsonObject();
        result.add("types", types);
        result.add("info", info);
        String messageDigest = Downloads.md5(category + "\n" + result);
        if (messageDigest.equals(query.get("messagedigest"))) {
            return ContentServer.Answer.notModified();
        }
        JsonObject answer = ok();
        answer.addProperty("messagedigest", messageDigest);
        answer.add("result", result);
        return ContentServer.Answer.json(answer);
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "OK");
        return answer;
    }
}
