/*
 * Empty abstract layer over PreferenceCacheBase; NoOpCacheD is its only shown subclass.
 */
package datahandlers;

import cache.PreferenceCacheBase;

abstract class BaseCacheSpec extends PreferenceCacheBase {
}
