package net.melroro

/**
 * nextPlan and throwable default to null, so a result can be built from a plan alone.
 */
data class ConnectResult(
    val plan: Plan,
    val nextPlan: Plan? = null,
    val throwable: Throwable? = null,
)
