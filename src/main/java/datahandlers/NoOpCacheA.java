/*
 * Empty ProviderCache subclass that adds only a distinct type; HandlerRegistry creates one
 * instance.
 */
package datahandlers;

import cache.ProviderCache;

class NoOpCacheA extends ProviderCache {}
