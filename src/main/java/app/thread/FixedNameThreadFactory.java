/*
 * Thread factory that gives every thread it creates the same name.
 */
package app.thread;

class FixedNameThreadFactory extends NamedThreadFactory {

    final String name;

    FixedNameThreadFactory(final String name) {
        this.name = name;
    }

    @Override
    protected String nextName() {
        return name;
    }
}
