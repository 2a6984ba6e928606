/*
 * Type constructor for a type that could not be resolved. It has no parameters or supertypes, is
 * not denotable, and reports the shared unknown class descriptor.
 */
package types.error

import builtins.BuiltIns
import builtins.DefaultBuiltIns
import descriptors.ClassifierDescriptor
import descriptors.TypeParameterDescriptor
import typesystem.Type
import typesystem.TypeConstructor

class ErrorType(
    val kind: ErrorKind,
    vararg val formatParams: String,
) : TypeConstructor {
    /**
     * Built once at construction: a debug message of %s with the parameter Foo gives [Error type:
     * Foo].
     */
    val message = String.format("[Error type: %s]", String.format(kind.debugMessage, *formatParams))

    override fun getParameters(): List<TypeParameterDescriptor> = emptyList()

    override fun getSupertypes(): Collection<Type> = emptyList()

    override fun getDeclarationDescriptor(): ClassifierDescriptor = ErrorUtils.unknownClassDescriptor

    override fun getBuiltIns(): BuiltIns = DefaultBuiltIns.instance

    override fun isDenotable() = false

    override fun toString() = message
}
