/*
 * Converts between Kotlin KClass and Java Class objects. The two Class getters cast the KClass to
 * a class-based container and read its jClass, and getJavaObjectType also swaps a primitive class
 * for its wrapper. getKotlinClass goes the other way, through the Kotlin reflection factory.
 */
package app.reflect

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass

/**
 * Returns the underlying Class as it is, so for Int this can be the primitive int class. The cast
 * to Class<T> is unchecked.
 */
public fun <T : Any> getJavaClass(kClass: KClass<T>): Class<T>
{
    val jClass = (kClass as ClassBasedDeclarationContainer).jClass
    val result = jClass as Class<T>
    return result
}

public fun <T : Any> getJavaObjectType(kClass: KClass<T>): Class<T>
{
    val jClass = (kClass as ClassBasedDeclarationContainer).jClass
    // Only primitives are remapped, and the match is by name: the class named "int" gives the
    // Integer wrapper. "void" keeps the Void default, and any other primitive name falls back to
    // the primitive class itself.
    if(jClass.isPrimitive())
    {
        // Primitive classes are replaced by their wrapper classes
        var boxed: Class<*> = Void::class.java
        when(jClass.name)
        {
            "byte" ->
            {
                val byteType = Byte::class.javaObjectType
                boxed = byteType
            }
            "short" ->
            {
                val shortType = Short::class.javaObjectType
                boxed = shortType
            }
            "int" ->
            {
                val intType = Int::class.javaObjectType
                boxed = intType
            }
            "long" ->
            {
                val longType = Long::class.javaObjectType
                boxed = longType
            }
            "char" ->
            {
                val charType = Char::class.javaObjectType
                boxed = charType
            }
            "float" ->
            {
                val floatType = Float::class.javaObjectType
                boxed = floatType
            }
            "double" ->
            {
                val doubleType = Double::class.javaObjectType
                boxed = doubleType
            }
            "boolean" ->
            {
                val booleanType = Boolean::class.javaObjectType
                boxed = booleanType
            }
            "void" ->
            {
            }
            else ->
            {
                boxed = jClass
            }
        }
        val result = boxed as Class<T>
        return result
    }
    else
    {
        val result = jClass as Class<T>
        return result
    }
}

public fun <T : Any> getKotlinClass(jClass: Class<T>): KClass<T>
{
    // The factory's result is cast to KClass<T> without a check.
    val result = Reflection.getOrCreateKotlinClass(jClass) as KClass<T>
    return result
}
