/*
 * Empty BaseCacheSpec subclass that adds only a distinct type; HandlerRegistry creates one
 * instance.
 */
package datahandlers;

class NoOpCacheD extends BaseCacheSpec {}
