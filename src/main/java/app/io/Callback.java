package app.io;

/**
 * What the asset helpers are told back through; AssetUtils' no-op callback is one that is told
 * nothing.
 */
public interface Callback {
}
