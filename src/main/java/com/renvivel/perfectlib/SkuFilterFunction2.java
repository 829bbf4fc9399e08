/*
 * Maps each SkuDetail emitted upstream to the result of MakeupCamInternal.buildSkuFilterResult,
 * pairing it with the camera, the VtoSetting and the index range captured when the function was
 * created.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail;
import io.reactivex.functions.Function;

final class SkuFilterFunction2 implements Function
{
    private final MakeupCamInternal makeupCam;
    private final VtoSetting setting;
    private final int startIndex;
    private final int endIndex;

    private SkuFilterFunction2(MakeupCamInternal makeupCam, VtoSetting setting, int startIndex, int endIndex)
    {
        this.makeupCam = makeupCam;
        this.setting = setting;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public static Function create(MakeupCamInternal makeupCam, VtoSetting setting, int startIndex, int endIndex)
    {
        return new SkuFilterFunction2(makeupCam, setting, startIndex, endIndex);
    }

    @Override
    public Object apply(Object input)
    {
        SkuDetail detail = (SkuDetail)input;
        // Every item mapped by one instance shares the same setting and startIndex/endIndex; a
        // different setting or range needs a new function.
        return MakeupCamInternal.buildSkuFilterResult(makeupCam, setting, startIndex, endIndex, detail);
    }
}
