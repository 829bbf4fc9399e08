package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircare.HairCareProductResponse;
import util.function.IoJsonAction;

final class HairCareNetworkAction implements IoJsonAction {

    private final HairCareProductResponse.ProductItem task;
    private final String productId;

    private HairCareNetworkAction(
            HairCareProductResponse.ProductItem task,
            String productId) {
        this.task = task;
        this.productId = productId;
    }

    public static IoJsonAction create(
            HairCareProductResponse.ProductItem task,
            String productId) {
        return new HairCareNetworkAction(task, productId);
    }

    /**
     * The product item and id are fixed at creation, so repeated perform calls pass logDownloadSuccess
     * the same arguments.
     */
    @Override
    public void perform() {
        HairCareProductFunction.logDownloadSuccess(
                task, productId);
    }
}
