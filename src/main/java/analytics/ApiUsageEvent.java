/*
 * Records which public API was called, sending an "MCSDK_API_Usage" event at version "2" whose
 * parameters are "ver", "class" and "method". Each nested holder class has a private invoke that
 * fixes one class label and passes it to record. Each public method in those holders takes no
 * arguments, returns nothing, and records its own name as the method. A call such as
 * LookApi.getList() therefore goes through invoke, then record, then ApiUsageBuilder, then the
 * private constructor, and then AnalyticsEvent.send, with one event per call. The labels need not
 * match the holder names, for example "LookHandler" for LookApi.
 */
package analytics;

import util.Checks;

import java.util.HashMap;
import java.util.Map;

/**
 * Event for recording general API usage.
 */
public final class ApiUsageEvent extends AnalyticsEvent
{
    /**
     * Builder recording class name and method name of general API usage.
     */
    static final class ApiUsageBuilder
    {
        /**
         * Holds only "class" and "method". "ver" is added later by buildBaseParams.
         */
        final Map<String, String> params;

        /**
         * Both names go through Checks.normalize before they are stored. If a normalized value is
         * null, setParameters later drops that key.
         */
        ApiUsageBuilder(String className, String methodName)
        {
            params = new HashMap<String, String>();
            params.put("class", Checks.normalize(className));
            params.put("method", Checks.normalize(methodName));
        }

        /**
         * Builds and sends in one step. The builder is never reused after this.
         */
        void send()
        {
            (new ApiUsageEvent(this)).send();
        }
    }

    private ApiUsageEvent(ApiUsageBuilder builder)
    {
        // The name and version are fixed here. buildBaseParams depends on the non-null "2" so that
        // it does not throw.
        super("MCSDK_API_Usage", "2");
        final Map<String, String> parameter = buildBaseParams();
        // The builder's keys are merged after "ver". The builder never sets "ver", so the base
        // value is kept.
        parameter.putAll(builder.params);
        setParameters(parameter);
    }

    /**
     * Entry point for all the holder classes. A label of "HairCare" with "takePicture" yields
     * {ver=2, class=HairCare, method=takePicture}.
     */
    public static void record(String className, String methodName)
    {
        new ApiUsageBuilder(className, methodName).send();
    }

    /**
     * Calls are labelled "HairCare". Its takePicture is kept apart from MakeupCamApi.takePicture
     * only by this label.
     */
    public final static class HairCareApi
    {
        private static void invoke(String methodName)
        {
            record("HairCare", methodName);
        }

        public static void takePicture()
        {
            invoke("takePicture");
        }

        public static void getReport()
        {
            invoke("getReport");
        }
    }

    /**
     * Uses the label "HairCareSurvey". RecommendationApi records the same four method names, so
     * only the class value tells them apart.
     */
    public final static class HairCareSurveyApi
    {
        private static void invoke(String methodName)
        {
            record("HairCareSurvey", methodName);
        }

        public static void syncServer()
        {
            invoke("syncServer");
        }

        public static void getSurveyView()
        {
            invoke("getSurveyView");
        }

        public static void getRecommendedProducts()
        {
            invoke("getRecommendedProducts");
        }

        public static void clearAll()
        {
            invoke("clearAll");
        }
    }

    /**
     * Uses the label "LookHandler", not the holder's own name.
     */
    public final static class LookApi
    {
        private static void invoke(String methodName)
        {
            record("LookHandler", methodName);
        }

        public static void syncServer()
        {
            invoke("syncServer");
        }

        public static void downloadLooks()
        {
            invoke("downloadLooks");
        }

        public static void deleteLooks()
        {
            invoke("deleteLooks");
        }

        public static void checkNeedToUpdateWithGuids()
        {
            invoke("checkNeedToUpdateWithGuids");
        }

        public static void getLookInfosWithGuids()
        {
            invoke("getLookInfosWithGuids");
        }

        public static void getList()
        {
            invoke("getList");
        }

        public static void clearAll()
        {
            invoke("clearAll");
        }

        public static void checkNeedToUpdate()
        {
            invoke("checkNeedToUpdate");
        }

        public static void download()
        {
            invoke("download");
        }
    }

    /**
     * Uses the label "MakeupCam". Many of its method names also appear in PhotoMakeupApi, so
     * reports must group by class as well as method.
     */
    public final static class MakeupCamApi
    {
        private static void invoke(String methodName)
        {
            record("MakeupCam", methodName);
        }

        public static void applyVto()
        {
            invoke("applyVto");
        }

        public static void applyEffectIds()
        {
            invoke("applyEffectIds");
        }

        public static void applyLook()
        {
            invoke("applyLook");
        }

        public static void setLipstickTransition()
        {
            invoke("setLipstickTransition");
        }

        public static void setIntensities()
        {
            invoke("setIntensities");
        }

        public static void getIntensities()
        {
            invoke("getIntensities");
        }

        public static void getEffectIds()
        {
            invoke("getEffectIds");
        }

        public static void getProductIds()
        {
            invoke("getProductIds");
        }

        public static void clearEffect()
        {
            invoke("clearEffect");
        }

        public static void clearAllEffects()
        {
            invoke("clearAllEffects");
        }

        public static void takePicture()
        {
            invoke("takePicture");
        }

        public static void startRecording()
        {
            invoke("startRecording");
        }

        public static void stopRecording()
        {
            invoke("stopRecording");
        }

        public static void enableComparison()
        {
            invoke("enableComparison");
        }

        public static void setComparisonPosition()
        {
            invoke("setComparisonPosition");
        }

        public static void takePictureByBuffer()
        {
            invoke("takePictureByBuffer");
        }

        public static void release()
        {
            invoke("release");
        }

        public static void getCurrentFrameInfo()
        {
            invoke("getCurrentFrameInfo");
        }
    }

    /**
     * Uses the label "PhotoMakeup". It shares names such as applyVto, applyLook and release with
     * MakeupCamApi.
     */
    public final static class PhotoMakeupApi
    {
        private static void invoke(String methodName)
        {
            record("PhotoMakeup", methodName);
        }

        public static void detectFace()
        {
            invoke("detectFace");
        }

        public static void setFace()
        {
            invoke("setFace");
        }

        public static void detectHair()
        {
            invoke("detectHair");
        }

        public static void applyVto()
        {
            invoke("applyVto");
        }

        public static void applyEffectIds()
        {
            invoke("applyEffectIds");
        }

        public static void applyLook()
        {
            invoke("applyLook");
        }

        public static void getEffectIds()
        {
            invoke("getEffectIds");
        }

        public static void getProductIds()
        {
            invoke("getProductIds");
        }

        public static void clearEffect()
        {
            invoke("clearEffect");
        }

        public static void clearAllEffects()
        {
            invoke("clearAllEffects");
        }

        public static void setIntensities()
        {
            invoke("setIntensities");
        }

        public static void getIntensities()
        {
            invoke("getIntensities");
        }

        public static void enableReleasingBufferWhenApplying()
        {
            invoke("enableReleasingBufferWhenApplying");
        }

        public static void release()
        {
            invoke("release");
        }
    }

    /**
     * Uses the label "PerfectLib". Methods named like getters or queries, such as isMappingMode or
     * getVersion, return void here and only record the call.
     */
    public final static class PerfectLibApi
    {
        private static void invoke(String methodName)
        {
            record("PerfectLib", methodName);
        }

        public static void init()
        {
            invoke("init");
        }

        public static void getVersion()
        {
            invoke("getVersion");
        }

        public static void release()
        {
            invoke("release");
        }

        public static void setMaxCacheSize()
        {
            invoke("setMaxCacheSize");
        }

        public static void getMaxCacheSize()
        {
            invoke("getMaxCacheSize");
        }

        public static void setLocaleCode()
        {
            invoke("setLocaleCode");
        }

        public static void getLocaleCode()
        {
            invoke("getLocaleCode");
        }

        public static void setCountryCode()
        {
            invoke("setCountryCode");
        }

        public static void getCountryCode()
        {
            invoke("getCountryCode");
        }

        public static void setMappingMode()
        {
            invoke("setMappingMode");
        }

        /**
         * Returns nothing. It records the method name "isMappingMode" and does not report the mode
         * itself.
         */
        public static void isMappingMode()
        {
            invoke("isMappingMode");
        }

        public static void updateMappingFromServer()
        {
            invoke("updateMappingFromServer");
        }

        public static void setPreviewMode()
        {
            invoke("setPreviewMode");
        }

        public static void isPreviewMode()
        {
            invoke("isPreviewMode");
        }

        public static void setDownloadCacheStrategy()
        {
            invoke("setDownloadCacheStrategy");
        }

        public static void getDownloadCacheStrategy()
        {
            invoke("getDownloadCacheStrategy");
        }

        public static void getState()
        {
            invoke("getState");
        }

        public static void enableLogcat()
        {
            invoke("enableLogcat");
        }

        public static void disableLogcat()
        {
            invoke("disableLogcat");
        }

        public static void enableFileLogger()
        {
            invoke("enableFileLogger");
        }

        public static void disabledFileLogger()
        {
            invoke("disabledFileLogger");
        }

        public static void getSkuHandler()
        {
            invoke("getSkuHandler");
        }

        public static void getLookHandler()
        {
            invoke("getLookHandler");
        }
    }

    /**
     * Uses the label "RecommendationHandler". Its method names match HairCareSurveyApi exactly.
     */
    public final static class RecommendationApi
    {
        private static void invoke(String methodName)
        {
            record("RecommendationHandler", methodName);
        }

        public static void syncServer()
        {
            invoke("syncServer");
        }

        public static void getSurveyView()
        {
            invoke("getSurveyView");
        }

        public static void getRecommendedProducts()
        {
            invoke("getRecommendedProducts");
        }

        public static void clearAll()
        {
            invoke("clearAll");
        }

    }

    /**
     * Uses the label "SkuHandler". This holder has the most recorded methods of any shown here.
     */
    public final static class SkuApi
    {
        private static void invoke(String methodName)
        {
            record("SkuHandler", methodName);
        }

        public static void syncServer()
        {
            invoke("syncServer");
        }

        public static void downloadProducts()
        {
            invoke("downloadProducts");
        }

        public static void deleteProducts()
        {
            invoke("deleteProducts");
        }

        public static void checkNeedToUpdateWithGuids()
        {
            invoke("checkNeedToUpdateWithGuids");
        }

        public static void getProductInfosWithGuids()
        {
            invoke("getProductInfosWithGuids");
        }

        public static void getSkuInfosWithGuids()
        {
            invoke("getSkuInfosWithGuids");
        }

        public static void downloadSkuSets()
        {
            invoke("downloadSkuSets");
        }

        public static void deleteSkuSets()
        {
            invoke("deleteSkuSets");
        }

        public static void checkNeedToUpdateWithSkuSetGuids()
        {
            invoke("checkNeedToUpdateWithSkuSetGuids");
        }

        public static void getSkuSetInfosWithGuids()
        {
            invoke("getSkuSetInfosWithGuids");
        }

        public static void getListByEffect()
        {
            invoke("getListByEffect");
        }

        public static void getSkuSetListByEffect()
        {
            invoke("getSkuSetListByEffect");
        }

        public static void clearAll()
        {
            invoke("clearAll");
        }

        public static void checkNeedToUpdate()
        {
            invoke("checkNeedToUpdate");
        }

        public static void getListStatusByEffect()
        {
            invoke("getListStatusByEffect");
        }

        public static void checkNeedToUpdateByEffect()
        {
            invoke("checkNeedToUpdateByEffect");
        }

        public static void syncServerByEffect()
        {
            invoke("syncServerByEffect");
        }

    }

    /**
     * Uses the label "TagHandler".
     */
    public final static class TagHandlerApi
    {
        private static void invoke(String methodName)
        {
            record("TagHandler", methodName);
        }

        public static void syncServer()
        {
            invoke("syncServer");
        }

        public static void listGroups()
        {
            invoke("listGroups");
        }

        public static void listTags()
        {
            invoke("listTags");
        }

        public static void listGuids()
        {
            invoke("listGuids");
        }

        public static void clearAll()
        {
            invoke("clearAll");
        }

    }
}
