/*
 * Finds a serializer for a base class in one of two ways: by the exact runtime class of a value,
 * or by a name. If no named entry exists, a factory registered for that base class is called.
 */
package serialization.registry

import V7.a_2
import V7.b_2
import kotlin.reflect.KClass

class TypeSerializerRegistry {

    private val typeSerializers: Map<KClass<*>, Map<KClass<*>, b_2<*>>> = emptyMap()
    private lateinit var defaultValues: Map<KClass<*>, Any?>

    // Both views share the same backing map as typeSerializers
    private val namedSerializers = typeSerializers as Map<KClass<*>, Map<String, b_2<*>>>
    private val factories = namedSerializers as Map<KClass<*>, (String?) -> a_2<*>?>

    internal fun findValueSerializer(baseClass: KClass<*>, value: Any): b_2<*>? {

        // A value that isn't an instance of baseClass gets null. Subclasses with no entry of their
        // own also get null.
        if (!baseClass.java.isInstance(value)) {
            return null
        }

        return typeSerializers[baseClass]?.get(value::class)
    }

    internal fun findSerializer(name: String?, baseClass: KClass<*>): a_2<*>? {
        val serializers = namedSerializers[baseClass]
        // The factory is called only when the named lookup gives null.
        return serializers?.get(name) ?: factories[baseClass]?.invoke(name)
    }

}
