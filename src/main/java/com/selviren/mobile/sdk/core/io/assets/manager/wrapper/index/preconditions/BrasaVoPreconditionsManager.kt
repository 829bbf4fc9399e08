/*
 * Loads and manages the persisted precondition asset by giving the shared AssetManager base a
 * precondition parser, reader and writer. The asset is loaded as soon as an instance is built. The
 * companion keeps only the first instance, but each call to create builds and returns a new one,
 * and each of those loads the asset again.
 */
package com.selviren.mobile.sdk.core.io.assets.manager.wrapper.index.preconditions

import com.selviren.mobile.sdk.core.analytics.Analytics
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.io.assets.base.AssetManager
import com.selviren.mobile.sdk.core.io.assets.base.KlarnaAssetName
import com.selviren.mobile.sdk.core.io.assets.base.Precondition
import com.selviren.mobile.sdk.core.io.assets.parser.AssetParser
import com.selviren.mobile.sdk.core.io.assets.parser.PreconditionParser
import com.selviren.mobile.sdk.core.io.assets.reader.AssetReader
import com.selviren.mobile.sdk.core.io.assets.reader.BrasaVoPreconditionReader
import com.selviren.mobile.sdk.core.io.assets.writer.AssetWriter
import com.selviren.mobile.sdk.core.io.assets.writer.BrasaVoPreconditionWriter

internal class BrasaVoPreconditionsManager private constructor(component: SdkComponent) :
    AssetManager<Precondition>(component) {

    /**
     * Factory method to instantiate a new [BrasaVoPreconditionsManager]; the first one created is cached.
     */
    companion object {
        /**
         * Set once, by the first create call; later instances never replace it.
         */
        private var instance: BrasaVoPreconditionsManager? = null

        /**
         * Synchronized so two concurrent first calls cannot both see null and both store their own
         * instance.
         */
        @Synchronized
        internal fun create(component: SdkComponent): BrasaVoPreconditionsManager {
            // Building the manager runs its init block, so the asset loads here even when an
            // instance is already cached.
            val brasaVoPreconditionsManager = BrasaVoPreconditionsManager(component)
            if (instance == null) {
                instance = brasaVoPreconditionsManager
            }
            return brasaVoPreconditionsManager
        }
    }

    override val assetName: KlarnaAssetName = KlarnaAssetName.BrasaVoPreconditions
    /**
     * The parser is declared before the writer and reader because Kotlin initializes properties in
     * declaration order, and both of them are built from it; declared after them, they would be
     * handed null.
     */
    override val parser: AssetParser = PreconditionParser(this)
    override val writer: AssetWriter<Precondition> = BrasaVoPreconditionWriter(this, parser, assetName)
    override val reader: AssetReader<Precondition> = BrasaVoPreconditionReader(this, parser, assetName)
    override val loadedEvent: Analytics.Event =
        Analytics.Event.LOADED_PERSISTED_KP_WRAPPER_PRECONDITION_SUCCESS
    override val failureMessage: String = "failedToLoadPersistedBrasaVoPrecondition"

    /**
     * Kotlin runs init blocks in textual order with the property initializers, so every override
     * above is already set when loading starts.
     */
    init {
        loadAsset()
    }
}
