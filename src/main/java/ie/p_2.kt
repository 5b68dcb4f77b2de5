/*
 * Returns true only when the argument's r() equals DECLARATION and context.a.f accepts its d_5()
 * cast to e_2.
 */
package ie

import ud.b_2
import ud.e_2

class p_2(
    @JvmField val context: i_2
) : (b_2) -> Boolean {

    /**
     * The r() check runs first, so d_5() is only read and cast when r() is DECLARATION.
     */
    override fun invoke(overridden: b_2): Boolean {
        val isClass = overridden.r() == b_2.a_2.DECLARATION
        if (!isClass) return false

        val descriptor = overridden.d_5() as e_2
        val hasSerializerFqName = context.a.f(descriptor)

        return hasSerializerFqName
    }
}
