/*
 * Wraps parser.parsePrograms(block) as a suspend function value, so the parse can be passed around
 * and started later.
 */
package app.multiscreen.logic

import app.repository.ProgramParser

class ParseProgramsCall(
    private val parser: ProgramParser,
    private val block: suspend (Any?) -> Any?
) : suspend () -> Any? {

    override suspend fun invoke(): Any? = parser.parsePrograms(block)
}
