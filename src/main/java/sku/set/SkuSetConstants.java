/*
 * Package-private class that declares no fields, constants or methods.
 */
package sku.set;

class SkuSetConstants
{
}
