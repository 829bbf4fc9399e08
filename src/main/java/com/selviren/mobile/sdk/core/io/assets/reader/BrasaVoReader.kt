/*
 * A String-typed reader: the generic AssetReader does all the reading, and this class adds only
 * its own error keys for a failed file read and a failed asset read.
 */
package com.selviren.mobile.sdk.core.io.assets.reader

import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.io.assets.base.KlarnaAssetName
import com.selviren.mobile.sdk.core.io.assets.parser.AssetParser

internal class BrasaVoReader(
    component: SdkComponent,
    parser: AssetParser,
    assetName: KlarnaAssetName
) : AssetReader<String>(component, parser, assetName) {

    private val assetName: KlarnaAssetName = assetName

    override val fileErrorMessage: String = "failedToReadBrasaVoFile"

    override val assetErrorMessage: String = "failedToReadBrasaVoAsset"
}
