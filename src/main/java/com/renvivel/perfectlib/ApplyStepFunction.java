/*
 * Captures a MakeupCamInternal, a step type, a style name and a min/max pair so that a later
 * mapping step can turn a MakeupData.MakeupLook into whatever MakeupCamInternal.buildApplyStep
 * returns.
 */
package com.renvivel.perfectlib;

import makeup.pattern.MakeupData;
import util.function.ThrowingFunction;

final class ApplyStepFunction implements ThrowingFunction {
    private final MakeupCamInternal tool;
    private final int stepType;
    private final String styleName;
    private final int minValue;
    private final int maxValue;

    private ApplyStepFunction(MakeupCamInternal tool, int stepType, String styleName, int minValue, int maxValue) {
        this.tool = tool;
        this.stepType = stepType;
        this.styleName = styleName;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public static ThrowingFunction createApplyStep(MakeupCamInternal tool, int stepType, String styleName, int minValue, int maxValue) {
        return new ApplyStepFunction(tool, stepType, styleName, minValue, maxValue);
    }

    @Override
    public Object map(Object data) {
        // All five captured values are passed unchanged, and the input must be a MakeupLook,
        // otherwise the cast throws ClassCastException.
        return MakeupCamInternal.buildApplyStep(tool, stepType, styleName, minValue, maxValue, (MakeupData.MakeupLook) data);
    }
}
