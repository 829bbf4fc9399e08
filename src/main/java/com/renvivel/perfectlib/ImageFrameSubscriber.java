/*
 * A frame sink placed in front of the owner's frame processor. Each incoming frame is rebuilt with
 * its timestamp kept or set to -1, then handed to the processor's own sink.
 */
package com.renvivel.perfectlib;

import com.cyberlink.clgpuimage.FramePipeline;

class ImageFrameSubscriber implements FramePipeline.Sink<FramePipeline.Frame> {
   final MakeupCamInternal owner;
   final FramePipeline.Sink<? super FramePipeline.Frame> downstream;

   ImageFrameSubscriber(MakeupCamInternal owner) {
      this.owner = owner;
      // The processor's sink is looked up only once, here, so frames keep going to this sink even
      // if getFrameSink would later return another.
      this.downstream = owner.frameProcessor.getFrameSink();
   }

   @Override
   public void accept(FramePipeline.Frame arg) {
      // Frame timestamps are only passed on when one of the processor's modes needs them.
      final long ts = owner.frameProcessor.keepsFrameTimestamps() || owner.frameProcessor.keepsCaptureTimestamps() ? arg.getTimestamp() : -1L;
      // For example, with neither timestamp mode on, a frame stamped 1000 is rebuilt with -1; if
      // either mode is on, 1000 is kept.
      final FramePipeline.Frame newFrame = new FramePipeline.Frame.Builder(arg).setTimestamp(ts).build();
      downstream.accept(newFrame);
   }
}
