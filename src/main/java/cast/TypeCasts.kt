/*
 * Adds a checked cast on KClass that throws ClassCastException naming the target.
 */
package cast

import kotlin.reflect.KClass

@Throws(ClassCastException::class)
fun <T : Any> KClass<T>.cast(value: Any?): T = when {
    isInstance(value) -> value as T
    else -> throw ClassCastException("Value cannot be cast to $qualifiedName")
}
