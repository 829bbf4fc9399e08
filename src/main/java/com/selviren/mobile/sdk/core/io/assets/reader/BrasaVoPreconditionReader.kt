/*
 * Gives the generic AssetReader, which does the reading with the given parser and asset name, the
 * two error keys for preconditions: one for when the file cannot be read and one for when the
 * asset cannot be read.
 */
package com.selviren.mobile.sdk.core.io.assets.reader

import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.io.assets.base.KlarnaAssetName
import com.selviren.mobile.sdk.core.io.assets.base.Precondition
import com.selviren.mobile.sdk.core.io.assets.parser.AssetParser

internal class BrasaVoPreconditionReader(
    component: SdkComponent,
    assetParser: AssetParser,
    private val assetName: KlarnaAssetName
) : AssetReader<Precondition>(component, assetParser, assetName) {

    override val fileErrorMessage: String = "failedToReadBrasaVoPreconditionsFile"

    override val assetErrorMessage: String = "failedToReadBrasaVoPreconditionsAsset"
}
