/*
 * Creates and recognizes placeholders for types that cannot be resolved. An error class wraps an
 * ErrorType constructor together with an error scope made from that constructor's message. A
 * descriptor counts as an error if it is an error class, sits inside one, or is the shared module
 * instance.
 */
package types.error

import descriptors.DeclarationDescriptor
import descriptors.PropertyDescriptor
import names.Name
import typesystem.TypeConstructor

object ErrorUtils {
    val errorTypeConstructor = ErrorModuleDescriptor.instance

    val unknownClassDescriptor = ErrorClassDescriptor(Name.special(String.format("<Error class: %s>", "unknown class")))

    val cyclicSupertypesError = createErrorClass(ErrorKind.CYCLIC_SUPERTYPES)
    val errorPropertyTypeError = createErrorClass(ErrorKind.ERROR_PROPERTY_TYPE)

    val errorClassIds: Set<PropertyDescriptor> = setOf(ErrorPropertyDescriptor())

    fun newErrorType(
        kind: Int,
        throwOnError: Boolean,
        vararg formatParams: String,
    ): ErrorScope {
        // throwOnError picks a throwing scope over a plain one; both receive a copy of the
        // parameters.
        val formatParams1 = formatParams.copyOf()
        return if (throwOnError) {
            ThrowingScope(formatParams1, kind)
        } else {
            ErrorScope(formatParams1, kind)
        }
    }

    fun newErrorTypeFromArray(
        formatParams: Array<String>,
        kind: Int,
    ): ErrorScope {
        return newErrorType(kind, false, *formatParams)
    }

    fun createErrorClass(
        kind: ErrorKind,
        vararg formatParams: String,
    ): ErrorKotlinType {
        val formatParams1 = formatParams.copyOf()
        return createErrorClassWithScope(
            kind,
            emptyList<Any?>(),
            createErrorType(kind, *formatParams),
            *formatParams1,
        )
    }

    fun createErrorType(
        kind: ErrorKind,
        vararg formatParams: String,
    ): ErrorType = ErrorType(kind, *formatParams)

    fun createErrorClassWithScope(
        kind: ErrorKind,
        classKind: List<*>,
        e0: TypeConstructor,
        vararg formatParams: String,
    ): ErrorKotlinType {
        // The scope is always created with kind 7 and the constructor's message as its only
        // parameter.
        val e1 = newErrorTypeFromArray(arrayOf(e0.toString()), 7)
        return ErrorKotlinType(e0, e1, kind, classKind, false, *formatParams)
    }

    /**
     * Null is never an error descriptor, and the module check compares by identity.
     */
    fun isErrorDescriptor(descriptor: DeclarationDescriptor?): Boolean =
        descriptor != null && (descriptor is ErrorClassDescriptor ||
            descriptor.getContainingDeclaration() is ErrorClassDescriptor || descriptor === errorTypeConstructor)
}
