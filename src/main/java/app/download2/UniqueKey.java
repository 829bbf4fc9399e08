/*
 * Key that equals only itself, with a hash taken from a private object, so every instance is
 * distinct.
 */
package app.download2;

final class UniqueKey extends DownloadTask.Key {
    private final Object token = new Object();

    @Override
    public int hashCode() {
        return token.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this;
    }
}
