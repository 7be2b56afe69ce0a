package app.connection

/** The API client a connection talks through; a() disconnects it with the reason. */
interface ApiClient {
    fun a(reason: String)
}

/** A pending connection step of an API client. */
abstract class ClientConnection(val client: ApiClient) {
    abstract fun process()
}

/** The manager of the API clients. */
class ApiManager
