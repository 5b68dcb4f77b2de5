/*
 * Flattens a DumpConfig into strings: the global level's description first, then
 * "under-migration:" plus the migration level when one is set, then "@key:description" per user
 * level.
 */
package app.diagnostics

import app.functions.ValueProvider
import app.util.LambdaBase

import java.util.ArrayList

class KeyValueDump(val config: DumpConfig) : LambdaBase(0), ValueProvider<Array<String>> {

    override fun provide(): Array<String> {
        val log = ArrayList<String>()
        log.add(config.globalLevel.description)
        val dumpEntry = config.migrationLevel
        if (dumpEntry != null)
            log.add("under-migration:${dumpEntry.description}")
        for ((key, value) in config.userLevels) log.add("@${key}:${value.description}")
        return log.toTypedArray()
    }
}
