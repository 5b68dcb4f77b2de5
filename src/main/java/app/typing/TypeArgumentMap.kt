/*
 * Maps type parameters to arguments by position: get substitutes a type only when it is declared
 * by a type parameter whose index fits the array and whose type constructor matches the stored
 * parameter's, and otherwise returns null.
 */
package app.typing

import descriptors.TypeParameter

class TypeArgumentMap(val parameters: Array<TypeParameter>, val arguments: Array<TypeArgument?>, val allowsRaw: Boolean) : TypeSubstitution() {
    constructor(parameters: List<TypeParameter>, arguments: List<TypeArgument?>) : this(parameters.toTypedArray(), arguments.toTypedArray(), false)

    override fun allowsRawTypes(): Boolean = allowsRaw

    override fun get(type: KotlinType): TypeArgument? {
        val d = type.constructor.declarationDescriptor
        if (d is TypeParameter) {
            val index = d.index
            if (index < parameters.size && parameters[index].typeConstructor == d.typeConstructor) return arguments[index]
        }
        return null
    }

    override fun isEmpty() = arguments.isEmpty()
}
