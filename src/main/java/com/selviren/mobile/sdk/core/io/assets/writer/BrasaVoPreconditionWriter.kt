/*
 * Gives the generic AssetWriter the error key it reports when a precondition update fails; the
 * writing, with the parser and asset name passed through, is inherited.
 */
package com.selviren.mobile.sdk.core.io.assets.writer

import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.io.assets.base.KlarnaAssetName
import com.selviren.mobile.sdk.core.io.assets.base.Precondition
import com.selviren.mobile.sdk.core.io.assets.parser.AssetParser

internal class BrasaVoPreconditionWriter(
    component: SdkComponent,
    assetParser: AssetParser,
    assetName: KlarnaAssetName
) : AssetWriter<Precondition>(component, assetParser, assetName) {

    override val errorMessage: String = "failedToUpdateBrasaVoPreconditions"
}
