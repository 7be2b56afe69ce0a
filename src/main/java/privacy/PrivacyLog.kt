package privacy

/** The same flags as PrivacyOfficer, under the names the platform helpers read. */
object PrivacyLog {
    @JvmStatic
    fun isDebugMode(): Boolean = PrivacyOfficer.isDebugEnabled()

    @JvmStatic
    fun isLogEnabled(): Boolean = PrivacyOfficer.isLogEnabled()
}
