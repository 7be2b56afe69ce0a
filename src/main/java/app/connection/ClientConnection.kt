package app.connection

/** The API client a connection talks through; it can be disconnected with a reason. */
interface ApiClient {
    fun disconnect(reason: String)
}

/** A pending connection step of an API client. */
abstract class ClientConnection(val client: ApiClient) {
    abstract fun process()
}

/** The manager of the API clients. */
class ApiManager
