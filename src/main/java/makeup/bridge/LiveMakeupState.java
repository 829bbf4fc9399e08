/*
 * Keeps one reusable set of live-makeup metadata arrays, each with three slots, that pass between
 * a MakeupModelProcessor and a CLMakeupLiveFilter. The constructor allocates every array and fills
 * every slot, so neither side receives a null element. processAll hands the arrays and the
 * per-instance dirty flags to the processor's getMakeupMetadataForMultiFace. applyFlags passes the
 * same arrays and flags to the filter, while applyClearFlags passes the arrays with a shared
 * all-false flag array instead. The getters return the stored arrays themselves, not copies.
 */
package makeup.bridge;

import com.cyberlink.clgpuimage.CLMakeupLive3DEyebrowFilter;
import com.cyberlink.clgpuimage.CLMakeupLive3DEyebrowWarpFilter;
import com.cyberlink.clgpuimage.CLMakeupLive3DFilter;
import com.cyberlink.clgpuimage.CLMakeupLiveBlushFilter;
import com.cyberlink.clgpuimage.CLMakeupLiveEyeContactFilter;
import com.cyberlink.clgpuimage.CLMakeupLiveEyeFilter;
import com.cyberlink.clgpuimage.CLMakeupLiveFaceArtFilter;
import com.cyberlink.clgpuimage.CLMakeupLiveFaceContourFilter;
import com.cyberlink.clgpuimage.CLMakeupLiveFaceDistortionFilter;
import com.cyberlink.clgpuimage.CLMakeupLiveFaceReshapeFilter;
import com.cyberlink.clgpuimage.CLMakeupLiveFilter;
import com.cyberlink.clgpuimage.CLMakeupLiveFoundationFilter;
import com.cyberlink.clgpuimage.CLMakeupLiveHairDyeFilter;
import com.cyberlink.clgpuimage.CLMakeupLiveLipStickFilter;
import com.cyberlink.clgpuimage.CLMakeupLiveLiplinerFilter;
import com.cyberlink.clgpuimage.CLMakeupLiveSmoothFilter;

public final class LiveMakeupState {

    /**
     * Static and shared by every instance. Java fills it with false and this class never writes to
     * it, which is what lets applyClearFlags push with no flag set; its length of three matches
     * the slot count given to the filter.
     */
    private static final boolean[] clearFlags = new boolean[3];

    private final MakeupModelProcessor processor;
    private final CLMakeupLiveFilter filter;
    /**
     * Per-instance flags, one per slot, handed to the processor in processAll and to the filter in
     * applyFlags; getDirtyFlags exposes this same array.
     */
    private final boolean[] dirtyFlags;

    private final CLMakeupLiveEyeContactFilter.LiveEyeContactMetadata[] eyeContactData;
    /**
     * Two levels: three slots, each of which initMetadata fills with an inner array of two
     * entries.
     */
    private final CLMakeupLiveEyeFilter.LiveEyeMakeupMetadata[][] eyeMakeupData;
    private final CLMakeupLiveLipStickFilter.LipstickData[] lipstickData;
    private final CLMakeupLiveLiplinerFilter.LiplinerData[] linerData;
    private final CLMakeupLiveBlushFilter.LiveBlushMakeupdata[] blushData;
    private final CLMakeupLiveSmoothFilter.LiveSmoothMetadata[] smoothData;
    private final CLMakeupLiveFilter.LiveFrameInformation[] frameInfo;
    private final CLMakeupLiveFoundationFilter.LiveFoundationData[] foundationData;
    private final CLMakeupLiveFoundationFilter.LiveFoundationMeshData[] foundationMeshData;
    private final CLMakeupLiveFaceReshapeFilter.LiveFaceReshapeMetadata[] faceReshapeData;
    private final CLMakeupLiveFaceDistortionFilter.LiveFaceDistortionMetadata[] faceDistortionData;
    private final CLMakeupLive3DFilter.LiveObject3DMetadata[] object3dData;
    private final CLMakeupLiveFaceArtFilter.LiveFaceArtMetadata[] faceArtData;
    private final CLMakeupLiveFilter.LiveDynamicRangeMetadata[] dynamicRangeData;
    private final CLMakeupLiveHairDyeFilter.HairDyeData[] hairDyeData;
    private final CLMakeupLive3DEyebrowFilter.LiveEyebrow3DMetadata[] eyebrow3dData;
    private final CLMakeupLive3DEyebrowWarpFilter.LiveEyebrowWarp3DMetadata[] eyebrowWarpData;
    private final CLMakeupLiveFaceContourFilter.LiveFaceContourMetadata[] faceContourData;

    public LiveMakeupState(
        final MakeupModelProcessor processor,
        final CLMakeupLiveFilter filter) {
        this.processor = processor;
        this.filter = filter;
        this.dirtyFlags = new boolean[3];

        this.eyeContactData = new CLMakeupLiveEyeContactFilter.LiveEyeContactMetadata[3];
        this.eyeMakeupData = new CLMakeupLiveEyeFilter.LiveEyeMakeupMetadata[3][];
        this.lipstickData = new CLMakeupLiveLipStickFilter.LipstickData[3];
        this.linerData = new CLMakeupLiveLiplinerFilter.LiplinerData[3];
        this.blushData = new CLMakeupLiveBlushFilter.LiveBlushMakeupdata[3];
        this.smoothData = new CLMakeupLiveSmoothFilter.LiveSmoothMetadata[3];
        this.frameInfo = new CLMakeupLiveFilter.LiveFrameInformation[3];
        this.foundationData = new CLMakeupLiveFoundationFilter.LiveFoundationData[3];
        this.foundationMeshData = new CLMakeupLiveFoundationFilter.LiveFoundationMeshData[3];
        this.faceReshapeData = new CLMakeupLiveFaceReshapeFilter.LiveFaceReshapeMetadata[3];
        this.faceDistortionData = new CLMakeupLiveFaceDistortionFilter.LiveFaceDistortionMetadata[3];
        this.object3dData = new CLMakeupLive3DFilter.LiveObject3DMetadata[3];
        this.faceArtData = new CLMakeupLiveFaceArtFilter.LiveFaceArtMetadata[3];
        this.dynamicRangeData = new CLMakeupLiveFilter.LiveDynamicRangeMetadata[3];
        this.hairDyeData = new CLMakeupLiveHairDyeFilter.HairDyeData[3];
        this.eyebrow3dData = new CLMakeupLive3DEyebrowFilter.LiveEyebrow3DMetadata[3];
        this.eyebrowWarpData = new CLMakeupLive3DEyebrowWarpFilter.LiveEyebrowWarp3DMetadata[3];
        this.faceContourData = new CLMakeupLiveFaceContourFilter.LiveFaceContourMetadata[3];

        // Must stay after the array allocations above, because initMetadata indexes into every one
        // of them.
        initMetadata();
    }

    /**
     * The flags argument selects which slots the filter treats as changed. A null filter turns
     * every push into a no-op, so processAll still works on a state built without a filter.
     */
    private void pushToFilter(final boolean[] dirtyFlags) {
        if (this.filter == null) {
            return;
        }
        // The final argument 3 is the slot count. It matches the length of each outer array here
        // and of both flag arrays.
        this.filter.t0(
            eyeContactData,
            eyeMakeupData,
            lipstickData,
            linerData,
            blushData,
            smoothData,
            frameInfo,
            foundationData,
            foundationMeshData,
            faceReshapeData,
            faceDistortionData,
            object3dData,
            faceArtData,
            dynamicRangeData,
            hairDyeData,
            eyebrow3dData,
            eyebrowWarpData,
            faceContourData,
            dirtyFlags,
            3);
    }

    /**
     * Gives each slot its own object, so no two slots share a metadata instance. This runs only
     * from the constructor, and nothing in this class replaces these objects afterwards.
     */
    private void initMetadata() {
        for (int i = 0; i < 3; ++i) {
            eyeContactData[i] = new CLMakeupLiveEyeContactFilter.LiveEyeContactMetadata();
            eyeMakeupData[i] = new CLMakeupLiveEyeFilter.LiveEyeMakeupMetadata[2];
            eyeMakeupData[i][0] = new CLMakeupLiveEyeFilter.LiveEyeMakeupMetadata();
            eyeMakeupData[i][1] = new CLMakeupLiveEyeFilter.LiveEyeMakeupMetadata();
            lipstickData[i] = new CLMakeupLiveLipStickFilter.LipstickData();
            linerData[i] = new CLMakeupLiveLiplinerFilter.LiplinerData();
            blushData[i] = new CLMakeupLiveBlushFilter.LiveBlushMakeupdata();
            smoothData[i] = new CLMakeupLiveSmoothFilter.LiveSmoothMetadata();
            frameInfo[i] = new CLMakeupLiveFilter.LiveFrameInformation();
            foundationData[i] = new CLMakeupLiveFoundationFilter.LiveFoundationData();
            foundationMeshData[i] = new CLMakeupLiveFoundationFilter.LiveFoundationMeshData();
            object3dData[i] = new CLMakeupLive3DFilter.LiveObject3DMetadata();
            faceArtData[i] = new CLMakeupLiveFaceArtFilter.LiveFaceArtMetadata();
            faceReshapeData[i] = new CLMakeupLiveFaceReshapeFilter.LiveFaceReshapeMetadata();
            faceDistortionData[i] = new CLMakeupLiveFaceDistortionFilter.LiveFaceDistortionMetadata();
            dynamicRangeData[i] = new CLMakeupLiveFilter.LiveDynamicRangeMetadata();
            hairDyeData[i] = new CLMakeupLiveHairDyeFilter.HairDyeData();
            eyebrow3dData[i] = new CLMakeupLive3DEyebrowFilter.LiveEyebrow3DMetadata();
            eyebrowWarpData[i] = new CLMakeupLive3DEyebrowWarpFilter.LiveEyebrowWarp3DMetadata();
            faceContourData[i] = new CLMakeupLiveFaceContourFilter.LiveFaceContourMetadata();
        }
    }

    public boolean processAll() {
        // Returns the processor's result unchanged. The arrays are passed by reference, so
        // whatever the processor writes into their elements or into dirtyFlags lands in this
        // state.
        return this.processor.getMakeupMetadataForMultiFace(
            this.eyeContactData,
            this.eyeMakeupData,
            this.lipstickData,
            this.linerData,
            this.blushData,
            this.smoothData,
            this.frameInfo,
            this.foundationData,
            this.foundationMeshData,
            this.faceReshapeData,
            this.faceDistortionData,
            this.object3dData,
            this.faceArtData,
            this.dynamicRangeData,
            this.hairDyeData,
            this.eyebrow3dData,
            this.eyebrowWarpData,
            this.faceContourData,
            this.dirtyFlags);
    }

    public void applyFlags() {
        // Call this after processAll so the filter receives the flags that call left in
        // dirtyFlags.
        pushToFilter(this.dirtyFlags);
    }

    public void applyClearFlags() {
        // Pushes the current metadata with every flag false by using the static array; dirtyFlags
        // itself is not reset and keeps its values.
        pushToFilter(LiveMakeupState.clearFlags);
    }

    public boolean[] getDirtyFlags() {
        // Returns the live flag array, so writes by the caller change what the next applyFlags
        // sends.
        return this.dirtyFlags;
    }

    /**
     * The live arrays of the metadata the controller writes each frame (faces, makeup layers)
     * before processAll: writes through them change what applyFlags pushes.
     */
    public CLMakeupLiveFilter.LiveFrameInformation[] getFrameInfo() {
        return this.frameInfo;
    }

    public CLMakeupLiveLipStickFilter.LipstickData[] getLipstickData() {
        return this.lipstickData;
    }

    public CLMakeupLiveLiplinerFilter.LiplinerData[] getLinerData() {
        return this.linerData;
    }

    public CLMakeupLiveBlushFilter.LiveBlushMakeupdata[] getBlushData() {
        return this.blushData;
    }

    public CLMakeupLiveEyeFilter.LiveEyeMakeupMetadata[][] getEyeMakeupData() {
        return this.eyeMakeupData;
    }

    public CLMakeupLiveEyeContactFilter.LiveEyeContactMetadata[] getEyeContactData() {
        return this.eyeContactData;
    }

    public CLMakeupLiveFoundationFilter.LiveFoundationData[] getFoundationData() {
        return this.foundationData;
    }

    public CLMakeupLiveFaceContourFilter.LiveFaceContourMetadata[] getFaceContourData() {
        return this.faceContourData;
    }

    public CLMakeupLiveHairDyeFilter.HairDyeData[] getHairDyeData() {
        return this.hairDyeData;
    }
}
