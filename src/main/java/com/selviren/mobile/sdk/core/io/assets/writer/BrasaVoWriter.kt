/*
 * All writing is inherited from AssetWriter, using the parser and asset name passed to the
 * constructor.
 */
package com.selviren.mobile.sdk.core.io.assets.writer

import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.io.assets.base.KlarnaAssetName
import com.selviren.mobile.sdk.core.io.assets.parser.AssetParser

/**
 * String counterpart of BrasaVoPreconditionWriter; only its error message differs.
 */
internal class BrasaVoWriter(
    component: SdkComponent,
    parser: AssetParser,
    assetName: KlarnaAssetName
) : AssetWriter<String>(component, parser, assetName) {

    /**
     * The key the base class reports when an update of this asset fails.
     */
    override val errorMessage: String = "failedToUpdateBrasaVo"
}
