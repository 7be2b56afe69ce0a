package app.identifier

import android.content.Context

/**
 * Counts of OAID/VAID/AAID reads by outcome (first to fourth), flushed to the vendor's identifier
 * provider by the background worker.
 */
class IdentifierClient(val context: Context) {
    companion object {
        var oaidFirstCount = 0
        var oaidSecondCount = 0
        var oaidThirdCount = 0
        var oaidFourthCount = 0
        var vaidFirstCount = 0
        var vaidSecondCount = 0
        var vaidThirdCount = 0
        var vaidFourthCount = 0
        var aaidFirstCount = 0
        var aaidSecondCount = 0
        var aaidThirdCount = 0
        var aaidFourthCount = 0

        /** The client whose context reaches the provider. */
        lateinit var database: IdentifierClient

        /** The four counts as one column value, e.g. "1,0,2,0". */
        fun encodeCounts(client: IdentifierClient, first: Int, second: Int, third: Int, fourth: Int): String =
            "$first,$second,$third,$fourth"
    }
}
