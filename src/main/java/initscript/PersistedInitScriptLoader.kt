/*
 * Supplies BaseInitScriptLoader with the pieces for loading persisted init-script preconditions: a
 * Pending state, a PreconditionParser, and a persisted loader and an asset reader that share that
 * parser and state. It also supplies a fixed analytics event and failure key. One shared instance
 * is obtained through getOrCreate, and constructing it runs reload().
 */
package initscript

import analytics.AnalyticsEvent
import app.components.ComponentContext
import asset.AssetReader
import asset.InitScriptPreconditionsAsset
import core.AssetName
import core.BaseInitScriptLoader
import core.Precondition
import loader.PersistedPreconditionLoader
import loader.PreconditionLoader
import parser.DataParser
import parser.PreconditionParser

class PersistedInitScriptLoader private constructor(context: ComponentContext) :
    BaseInitScriptLoader<Precondition>(context) {
    private val _state: AssetName = AssetName.Pending
    private val _stepLoader: DataParser<Precondition> = PreconditionParser(this)
    /**
     * Properties initialize in declaration order, so _stepLoader and _state must stay above these
     * lines, or getStepLoader() and getState() would still return null here.
     */
    private val _initLoader: PreconditionLoader<Precondition> = PersistedPreconditionLoader(this, getStepLoader(), getState())
    private val _scriptLoader: AssetReader<Precondition> = InitScriptPreconditionsAsset(this, getStepLoader(), getState())
    private val _precondition: AnalyticsEvent get() = AnalyticsEvent.LOADED_PERSISTED_INIT_SCRIPT_PRECONDITION_SUCCESS
    private val _failureKey: String get() = "failedToLoadPersistedInitScriptPrecondition"

    /**
     * The init block runs after every property initializer above, so reload() sees all components
     * set.
     */
    init { reload() }

    override fun getFailureKey(): String = _failureKey
    override fun getPrecondition(): AnalyticsEvent = _precondition
    override fun getState(): AssetName = _state
    override fun getStepLoader(): DataParser<Precondition> = _stepLoader
    override fun getScriptLoader(): AssetReader<Precondition> = _scriptLoader
    override fun getInitLoader(): PreconditionLoader<Precondition> = _initLoader

    companion object {
        private var sInstance: PersistedInitScriptLoader? = null

        /**
         * Returns the shared loader, building it (which runs reload()) only when none exists yet.
         * sInstance keeps that loader for later calls.
         */
        @Synchronized fun getOrCreate(context: ComponentContext): PersistedInitScriptLoader {
            // Later calls return the stored loader and ignore the context they pass.
            val loader = sInstance ?: PersistedInitScriptLoader(context)
            if (sInstance == null) sInstance = loader
            return loader
        }
    }
}
