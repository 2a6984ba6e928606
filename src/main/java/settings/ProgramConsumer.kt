/*
 * Casts its argument to Program, which throws on null or any other type, and returns Unit.
 */
package settings

import com.welbera.dataprovider.models.Program

class ProgramConsumer : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        item as Program
        return Unit
    }
}
