package com.renvivel.perfectlib;

/**
 * The filter task for hair dye alone: the filter draws the hair only.
 */
final class ProductReduceRunnable implements Runnable {
    private final MakeupCamLiveAdapter adapter;

    private ProductReduceRunnable(MakeupCamLiveAdapter adapter) {
        this.adapter = adapter;
    }

    static Runnable create(MakeupCamLiveAdapter adapter) {
        return new ProductReduceRunnable(adapter);
    }

    @Override
    public void run() {
        MakeupCamLiveAdapter.disableFullMakeupMode(adapter);
    }
}
