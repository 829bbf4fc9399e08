/*
 * A Callback implementation that declares no members of its own; AssetUtils exposes it as
 * NO_OP_CALLBACK.
 */
package app.prefs;

import app.io.Callback;

final class NoOpCallback implements Callback {
}
